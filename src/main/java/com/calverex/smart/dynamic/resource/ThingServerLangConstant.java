package com.calverex.smart.dynamic.resource;

/**
 * The cloud's language constants: the countries whose Spanish is the Latin American one (es_419).
 */
final class ThingServerLangConstant {
    static final String[] LatEspCountryList = {"AR", "BO", "CL", "CO", "CR", "CU", "DO", "EC", "GT", "HN", "MX", "NI",
            "PA", "PE", "PR", "PY", "SV", "US", "UY", "VE"};

    private ThingServerLangConstant() {
    }
}
