/*
 * Lets players with the namecolor.use permission pick one of fifteen colors for their name. The
 * namecolor command checks the chosen name and hands it to setColor, which writes it to the plugin
 * config under the sender's name, saves the file and recolors the player's display name; the
 * command then sends a confirmation in that color. Each time a permitted player chats, the
 * listener reads the stored value back and passes it to setColor again. The config is therefore
 * the state the command and the chat path share, and a color appears in chat only after the
 * command has stored it.
 */
package me.MileDor.nameColor;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin and its own listener; onEnable registers this instance for events,
 * which is what makes onPlayerChat run.
 */
public class NameColor extends JavaPlugin implements Listener{
	public final Logger logger = Logger.getLogger("Minecraft");
	public static NameColor plugin;
	public String Color;
	public void onDisable(){
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " Has Been Disabled!");
		// Builds a fresh Permissions instance, so the object passed here is new and carries the
		// name namecolor.use, not the one added in onEnable.
		getServer().getPluginManager().removePermission(new Permissions().canUseNameColor);
	}
	
	public void onEnable(){
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " Has Been Enabled!");	
		PluginManager pm = getServer().getPluginManager();
		pm.addPermission(new Permissions().canUseNameColor);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		if (commandLabel.equalsIgnoreCase("namecolor")){
			if (sender.hasPermission(new Permissions().canUseNameColor)){
				if (args.length == 0){
					// With no argument the sender only receives the list of accepted names, each
					// shown in its own color, and nothing is stored.
					sender.sendMessage(ChatColor.RED + "Error: You must enter a color!\nColors: " + ChatColor.RED + "Red" + ChatColor.DARK_RED + " DarkRed" + ChatColor.GOLD + " Gold" + ChatColor.YELLOW + " Yellow" + ChatColor.GREEN + " Green" + ChatColor.DARK_GREEN + " DarkGreen" + ChatColor.AQUA + " Aqua\n" + ChatColor.DARK_AQUA + " DarkAqua" + ChatColor.BLUE + " Blue" + ChatColor.DARK_BLUE + " DarkBlue" + ChatColor.LIGHT_PURPLE + " LightPurple" + ChatColor.DARK_PURPLE + " DarkPurple" + ChatColor.WHITE + " White" + ChatColor.GRAY + " Gray\n" + ChatColor.DARK_GRAY + " DarkGray");
				} else {
					// Only the 15 names below are stored. Extra arguments are ignored and case does
					// not matter, e.g. "darkred".
					if (args[0].matches("(?i)Red|DarkRed|Gold|Yellow|Green|DarkGreen|Aqua|DarkAqua|Blue|DarkBlue|LightPurple|DarkPurple|White|Gray|DarkGray"))
						setColor(args[0], sender);
					else
						sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " is not a color!");
					// A valid name matches exactly one of these checks, so one confirmation is
					// sent, and an invalid name matches none, leaving only the error above. The
					// confirmation does not depend on whether setColor succeeded: a console sender
					// sees it even though no display name changes.
					if (args[0].equalsIgnoreCase("Red"))
						sender.sendMessage(ChatColor.RED + "Your name color has been set to Red!");
					if (args[0].equalsIgnoreCase("DarkRed"))
						sender.sendMessage(ChatColor.DARK_RED + "Your name color has been set to Dark Red!");
					if (args[0].equalsIgnoreCase("Gold"))
						sender.sendMessage(ChatColor.GOLD + "Your name color has been set to Gold!");
					if (args[0].equalsIgnoreCase("Yellow"))
						sender.sendMessage(ChatColor.YELLOW + "Your name color has been set to Yellow!");
					if (args[0].equalsIgnoreCase("Green"))
						sender.sendMessage(ChatColor.GREEN + "Your name color has been set to Green!");
					if (args[0].equalsIgnoreCase("DarkGreen"))
						sender.sendMessage(ChatColor.DARK_GREEN + "Your name color has been set to Dark Green!");
					if (args[0].equalsIgnoreCase("Aqua"))
						sender.sendMessage(ChatColor.AQUA + "Your name color has been set to Aqua!");
					if (args[0].equalsIgnoreCase("DarkAqua"))
						sender.sendMessage(ChatColor.DARK_AQUA + "Your name color has been set to Dark Aqua!");
					if (args[0].equalsIgnoreCase("Blue"))
						sender.sendMessage(ChatColor.BLUE + "Your name color has been set to Blue!");
					if (args[0].equalsIgnoreCase("DarkBlue"))
						sender.sendMessage(ChatColor.DARK_BLUE + "Your name color has been set to Dark Blue!");
					if (args[0].equalsIgnoreCase("LightPurple"))
						sender.sendMessage(ChatColor.LIGHT_PURPLE + "Your name color has been set to Light Purple!");
					if (args[0].equalsIgnoreCase("DarkPurple"))
						sender.sendMessage(ChatColor.DARK_PURPLE + "Your name color has been set to Dark Purple!");
					if (args[0].equalsIgnoreCase("White"))
						sender.sendMessage(ChatColor.WHITE + "Your name color has been set to White!");
					if (args[0].equalsIgnoreCase("Gray"))
						sender.sendMessage(ChatColor.GRAY + "Your name color has been set to Gray!");
					if (args[0].equalsIgnoreCase("DarkGray"))
						sender.sendMessage(ChatColor.DARK_GRAY + "Your name color has been set to Dark Gray!");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "Error: You must have the permission namecolor.use!");
			}
		}	
		// Every path returns true, so the server never prints the command's usage text.
		return true;
	}
	
	/**
	 * Callers pass either a checked command argument or the value read from the config, which is
	 * null when the player has no entry.
	 */
	public void setColor(String color, CommandSender sender){
		try {
			// The write comes before any cast to Player, so the config gets an entry even when the
			// sender is the console.
			getConfig().set(sender.getName(), color);
			// Saves on every call, and that includes every chat message from a permitted player.
			saveConfig();
			// Matching ignores case, so a stored "darkblue" still applies. A console sender fails
			// the cast and a null color fails this first comparison, and both end in the catch
			// below.
			if (color.equalsIgnoreCase("DarkBlue"))
				((Player) sender).setDisplayName(ChatColor.DARK_BLUE + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("DarkGreen"))
				((Player) sender).setDisplayName(ChatColor.DARK_GREEN + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("DarkAqua"))
				((Player) sender).setDisplayName(ChatColor.DARK_AQUA + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("DarkRed"))
				((Player) sender).setDisplayName(ChatColor.DARK_RED + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("Gold"))
				((Player) sender).setDisplayName(ChatColor.GOLD + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("Gray"))
				((Player) sender).setDisplayName(ChatColor.GRAY + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("DarkGray"))
				((Player) sender).setDisplayName(ChatColor.DARK_GRAY + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("Blue"))
				((Player) sender).setDisplayName(ChatColor.BLUE + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("Green"))
				((Player) sender).setDisplayName(ChatColor.GREEN + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("Aqua"))
				((Player) sender).setDisplayName(ChatColor.AQUA + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("Red"))
				((Player) sender).setDisplayName(ChatColor.RED + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("LightPurple"))
				((Player) sender).setDisplayName(ChatColor.LIGHT_PURPLE + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("Yellow"))
				((Player) sender).setDisplayName(ChatColor.YELLOW + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("White"))
				((Player) sender).setDisplayName(ChatColor.WHITE + sender.getName() + ChatColor.RESET);
			if (color.equalsIgnoreCase("DarkPurple"))
				((Player) sender).setDisplayName(ChatColor.DARK_PURPLE + sender.getName() + ChatColor.RESET);
		} catch (Exception e) {
			// a missing color or a non-player sender is silently ignored
		}
	}
	
	/**
	 * ignoreCancelled skips chat events that are already cancelled.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPlayerChat(PlayerChatEvent event){
		if (event.getPlayer().hasPermission(new Permissions().canUseNameColor)){
			// Reapplies the stored color each time the player chats, so the display name follows
			// the config. With no entry, getString gives null and the display name stays
			// unchanged.
			setColor(getConfig().getString(event.getPlayer().getName()), event.getPlayer());
		}
	}
}
