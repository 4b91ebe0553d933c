package com.calverex.smart.country.select.api.bean

/**
 * The country the user chose (or the default one) as the country-select service hands it out; nothing in the tree
 * reads its details.
 */
class CountryData
