/*
 * Holds the one permission node that gates the name color command.
 */
package me.MileDor.nameColor;

import org.bukkit.permissions.Permission;

public class Permissions {
	public Permission canUseNameColor  = new Permission("namecolor.use");
}
