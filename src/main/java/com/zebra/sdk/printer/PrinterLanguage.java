/*
 * Maps the printer's device.languages answer to a language.
 */
package com.zebra.sdk.printer;

/**
 * The command language a printer runs.
 */
public enum PrinterLanguage {
    ZPL, LINE_PRINT;

    /**
     * @param languages the printer's device.languages answer, e.g. "zpl" or "hybrid_xml_zpl"
     */
    public static PrinterLanguage getLanguage(String languages) throws ZebraPrinterLanguageUnknownException {
        // Trimming and lowercasing first means both " ZPL\r\n" and "Hybrid_XML_ZPL" match ZPL. Any
        // answer containing zpl wins, while line_print has to match exactly.
        String language = languages.trim().toLowerCase();
        if (language.contains("zpl")) {
            return ZPL;
        } else if (language.equals("line_print")) {
            return LINE_PRINT;
        }
        throw new ZebraPrinterLanguageUnknownException();
    }
}
