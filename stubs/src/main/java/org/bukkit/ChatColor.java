// Stand-in for Bukkit's chat colours: the colours this plug-in uses and the colour code translation.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    BLUE('9'), GREEN('a'), RED('c'), LIGHT_PURPLE('d');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00A7$1");
    }

    public static String stripColor(String input) {
        return input.replaceAll("\u00A7.", "");
    }
}
