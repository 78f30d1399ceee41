/*
 * Pairs language choices with integer codes. fromInt scans every constant and falls back to
 * LanguageNone, so fromInt(5) returns LanguageNone rather than null.
 */
package com.brimetra.livesdk;

/**
 * 语言类别
 */

public enum Language{


    LanguageNone(-1),//无语言
    LanguageFollowSystem(0),//跟随系统
    LanguageEnglish(1),//英语
    LanguageChinese(2);//中文
    int  mValue;

    public int intValue(){
        return mValue;
    }

    Language(int value) {
        mValue = value;
    }

    public static Language fromInt(int value) {
        for (Language v : Language.values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return LanguageNone;
    }
}
