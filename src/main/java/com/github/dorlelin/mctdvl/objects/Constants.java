package com.github.dorlelin.mctdvl.objects;

import com.github.dorlelin.mctdvl.MCTDVL;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public class Constants {
    /**
     * Resolved when the class is first used, so the plugin must be loaded by then.
     */
    private final static Plugin plugin = MCTDVL.getPlugin(MCTDVL.class);

    public static String getPrefix() {
        String prefix = plugin.getConfig().getString("prefix");

        // Only a missing key falls back. An empty prefix is used as given.
        if (null != prefix)
            return ChatColor.translateAlternateColorCodes('&', prefix);

        // '&' codes are turned into section-sign colour codes.
        return ChatColor.translateAlternateColorCodes('&', "&8[&aMC&cT&bD&cVL&8] &r");
        //replace &a with the color you want the MC part to be then &c with color for T then &b with color for D then last &c with the color for VL
    }
}
