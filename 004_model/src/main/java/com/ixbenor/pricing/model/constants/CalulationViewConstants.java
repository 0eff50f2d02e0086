/*
 * Holds the double-quoted, schema-qualified name of the user-profile details view.
 */
package com.ixbenor.pricing.model.constants;

public class CalulationViewConstants {

    public static final String USER_PROFILE_CV = "\"_SYS_BIC\".\"IXBENOR.user_profile/USER_DETAILS\"";
}
