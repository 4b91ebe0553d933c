package com.calverex.smart.country.select.api.callback

/**
 * Hears the end of the country list page; nothing in the tree calls it back yet.
 */
interface IGotoCountryListCallback
