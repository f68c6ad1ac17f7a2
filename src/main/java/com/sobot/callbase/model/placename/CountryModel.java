package com.sobot.callbase.model.placename;

/**
 * The call center's place name; the same record as the customer library's.
 */
public class CountryModel extends com.sobot.crmlibrary.model.placename.CountryModel {
}
