package com.selnoVio.common;

public final class VigameUtils {

    /** private constructor to forbidden instantiation */
    private VigameUtils() {
    }

}
