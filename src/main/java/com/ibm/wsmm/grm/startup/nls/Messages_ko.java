/*
 * Supplies the Korean texts for the seventeen message keys that ResourceBundle lookups return when
 * the requested locale resolves to Korean. Each value starts with the same ASCII code as the
 * matching key in the sibling language bundles, such as ARFM8003W for GRM_GetFmsFailed. The rest
 * of the text is written as Unicode escapes, which the Java compiler turns into the actual
 * characters, so the source file itself stays plain ASCII whatever encoding is used to compile it.
 */
package com.ibm.wsmm.grm.startup.nls;

/**
 * Extending ListResourceBundle means this class only has to supply the key/value table. The
 * superclass builds its lookup from getContents and answers getString and getObject calls for
 * these keys. Keys it lacks go on to the parent bundle in the usual ResourceBundle fallback chain.
 */
public class Messages_ko extends java.util.ListResourceBundle
{
    /**
     * Hands back the shared static array itself, not a copy, so any change to its rows would be
     * seen by every later caller. The superclass reads it when it first loads this bundle's table.
     */
    public Object[][] getContents() { return contents; }

    /**
     * Each row is a key followed by its text. Keys must match exactly the names the calling code
     * asks for, and each key must appear once, because a repeated key leaves only one of its texts
     * reachable. Braced numbers such as {0}, {1} and {2} are argument slots. A translation may
     * place them anywhere in its sentence, but each index must keep naming the same argument as in
     * the other languages, or the wrong value is printed. The code prefix, for example ARFM8027E,
     * is identical across the language bundles, so it identifies a message whatever the locale.
     */
    static private final Object[][] contents = {
       { "GRM_GetFmsFailed",
                "ARFM8003W: FilterManagerService\ub97c \uc870\ud68c\ud560 \ub54c \uc608\uc0c1\uce58 \uc54a\uc740 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4: {0}" },
       { "GRM_NoConfigFile",
                "ARFM8001E: ARFM \uc81c\uc5b4\uae30 \uad6c\uc131 \ud30c\uc77c {0}\uc744(\ub97c) \uc77d\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4." },
       { "GRM_NoFMS",
                "ARFM8004I: ODR \ud504\ub85c\uc138\uc2a4\uac00 \uc544\ub2c8\ubbc0\ub85c ARFM \uc81c\uc5b4\uae30\uac00 \uc0ac\uc6a9 \ubd88\uac00\ub2a5\ud569\ub2c8\ub2e4." },
       { "GRM_NotStandAlone",
                "ARFM8005I: ARFM \uc81c\uc5b4\uae30\uac00 HTTP \ud504\ub85d\uc2dc \ud544\ud130\uc5d0\uc11c \uc2e4\ud589\ud558\ub3c4\ub85d \uad6c\uc131\ub418\uc5c8\uae30 \ub54c\ubb38\uc5d0 \uc0ac\uc6a9 \ubd88\uac00\ub2a5\ud569\ub2c8\ub2e4." },
       { "GRM_Read0",
                "ARFM8002E: \uc774 \uc624\ub958\ub294 \ubc1c\uc0dd\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4." },
       { "HAC_ControllerFailed",
                "ARFM8027E: {1} \uc140\uc5d0\uc11c \ub178\ub4dc \uadf8\ub8f9 {0}\uc5d0 \ub300\ud55c ARFM \uc81c\uc5b4\uae30\ub97c \uc778\uc2a4\ud134\uc2a4\ud654\ud558\ub824\ub294 \uc2dc\ub3c4\uac00 \uc608\uc0c1\uce58 \uc54a\uac8c \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4 {2}." },
       { "HAC_FindTreeFailed",
                "ARFM8021E: ODC \ud2b8\ub9ac\ub97c \ud655\ubcf4\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4: {0}" },
       { "HAC_HamStarting",
                "ARFM8023I: HA-Manager\uc5d0 \uc758\ud55c \ud65c\uc131\ud654\ub85c \uc778\ud574 \uc140 {0}\uc758 {1} \ub178\ub4dc \uadf8\ub8f9\uc5d0 \ub300\ud574 ARFM \uc81c\uc5b4\uae30\ub97c \uc2dc\uc791\ud558\ub294 \uc911\uc785\ub2c8\ub2e4." },
       { "HAC_HamStopping",
                "ARFM8024I: HA-Manager\uc5d0 \uc758\ud55c \ube44\ud65c\uc131\ud654\ub85c \uc778\ud574 \uc140 {0}\uc758 {1} \ub178\ub4dc \uadf8\ub8f9\uc5d0 \ub300\ud574 ARFM \uc81c\uc5b4\uae30\ub97c \uc911\uc9c0\ud558\ub294 \uc911\uc785\ub2c8\ub2e4." },
       { "HAC_OdcStarting",
                "ARFM8028I: On-Demand \uad6c\uc131(ODC) \ubcc0\uacbd\uc73c\ub85c \uc778\ud574 \uc140 {0}\uc758 {1} \ub178\ub4dc \uadf8\ub8f9\uc5d0 \ub300\ud574 ARFM \uc81c\uc5b4\uae30\ub97c \uc2dc\uc791\ud558\ub294 \uc911\uc785\ub2c8\ub2e4." },
       { "HAC_OdcStopping",
                "ARFM8029I: On-Demand \uad6c\uc131(ODC) \ubcc0\uacbd\uc73c\ub85c \uc778\ud574 \uc140 {0}\uc758 {1} \ub178\ub4dc \uadf8\ub8f9\uc5d0 \ub300\ud574 ARFM \uc81c\uc5b4\uae30\ub97c \uc911\uc9c0\ud558\ub294 \uc911\uc785\ub2c8\ub2e4." },
       { "HAC_ReadTreeFailed",
                "ARFM8022E: ODC \ud2b8\ub9ac\ub97c \uc77d\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4: {0}" },
       { "HAC_UnknownChange",
                "ARFM8026W: \uc54c \uc218 \uc5c6\ub294 \ud1a0\ud3f4\ub85c\uc9c0 \ubcc0\uacbd \uc774\ubca4\ud2b8 {0}." },
       { "HAC_UnknownEdge",
                "ARFM8025W: \uc54c \uc218 \uc5c6\ub294 \uc5d0\uc9c0 \ubcc0\uacbd \uc774\ubca4\ud2b8 {0}." },
       { "TT1_err",
                "ARFM8501E: \ud55c \uac1c\uc758 \ub9e4\uac1c\ubcc0\uc218\uc5d0 \uc624\ub958, {0}" },
       { "WCTL_GENLERR",
                "ARFM8999E: ARFM\uc5d0\uc11c \uc758\ubb38\uc758 \uc0c1\ud0dc\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \ub370\uc774\ud130\ub294 {0}\uc774\uace0 \uc608\uc678(\uc788\ub294 \uacbd\uc6b0)\ub294 {1}\uc785\ub2c8\ub2e4." },
       { "WCTL_GENLWRN",
                "ARFM8998W: ARFM\uc5d0\uc11c \uc758\ubb38\uc758 \uc0c1\ud0dc\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \ub370\uc774\ud130\ub294 {0}\uc774\uace0 \uc608\uc678(\uc788\ub294 \uacbd\uc6b0)\ub294 {1}\uc785\ub2c8\ub2e4." },
   };

}
