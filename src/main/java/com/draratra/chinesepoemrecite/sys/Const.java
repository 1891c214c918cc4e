/*
 * Holds string names of preference files and keys shared by other classes.
 */
package com.draratra.chinesepoemrecite.sys;

public class Const {

    public static final String KEY_QUESTION_RANDOM_ORDER = "questionrandomorder";
    public static final String PREFERENCE_LAST_QUESTION_POSITION_FILE = "lastquestionpos";
    
}
