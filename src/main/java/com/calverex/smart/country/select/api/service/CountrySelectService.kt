package com.calverex.smart.country.select.api.service

import com.calverex.smart.api.service.MicroService

/**
 * The country-select business as a platform service (looked up by this class's name); no implementation of it is
 * in the tree.
 */
abstract class CountrySelectService : MicroService(), ICountrySelectService
