/*
 * Sets up a manhunt game mode: players are marked as hunters or runners through entity tags, and
 * hunters carry a special tracker compass. The /manhunt command tree adds or removes those tags,
 * hands out compasses and sets a config flag; a respawn hook re-equips hunters. A tracker is an
 * ordinary compass marked by a "manhunt:type" = "tracker" entry in its custom data, and that
 * marker is the only thing initHunter, removeTracker, track and debugtrack check. Hunter and
 * runner are kept exclusive only because each add branch checks the other tag before adding its
 * own.
 */
package com.talnemex.manhunt;

import com.mojang.brigadier.arguments.BoolArgumentType;

import java.util.Optional;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.enchantment.Enchantments;

public class Manhunt implements ModInitializer {
	/**
	 * Set only by the config send_win_message command and read nowhere in this class; as a plain
	 * static field it starts false every time the class loads and is not saved with the world.
	 */
	public static boolean sendWinMessage = false;

	/**
	 * Runs once when the mod loads and only registers callbacks: the respawn hook and the command
	 * tree are both built here, so any new subcommand must be chained into the single register
	 * call below.
	 */
	@Override
	public void onInitialize() {
		// give a tracker compass upon respawn if the player is a hunter
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
			// The tracker carries Curse of Vanishing, so a normal death destroys it. This hands
			// the hunter a fresh one if none was kept.
			if (newPlayer.entityTags().contains("hunter")) {
				initHunter(newPlayer);
			}
		});

		// register manhunt commands
		CommandRegistrationCallback.EVENT.register((commandDispatcher, commandBuildContext, commandSelection) -> {
			// Each add/remove node has two executes: one under the "player" argument, whose
			// requires hides it from non-admins, and a bare one on the literal that acts on the
			// caller. Non-admins can therefore still change their own role. Handlers return 1 on
			// success and 0 on a rejected request, which Brigadier reports as the command's
			// result.
			commandDispatcher.register(
					Commands.literal("manhunt")
						// HUNTER COMMANDS
						.then(Commands.literal("hunter")
							.then(Commands.literal("add")
								.then(Commands.argument("player", EntityArgument.player())
									.requires(commandSourceStack -> Commands.hasPermission(Commands.LEVEL_ADMINS).test(commandSourceStack))
									// LIMIT ADDING OTHER PLAYERS AS HUNTERS TO ADMINS
									.executes(context -> {
										// EntityArgument.player() accepts exactly one player, so a
										// selector matching none or several fails here with a
										// command error before any tag is checked.
										ServerPlayer player = EntityArgument.getPlayer(context, "player");

										// The opposite role is checked first, so a player holding
										// both tags would get the exclusivity message rather than
										// the duplicate one.
										if (player.entityTags().contains("runner")) {
											context.getSource().sendFailure(
													Component.literal(
															"The player is already a runner, dummy! They can't be both a runner and a hunter!"
													)
											);
											return 0;
										} else if (player.entityTags().contains("hunter")) {
											context.getSource().sendFailure(
													Component.literal(
														"The player is already a hunter, dummy!"
													)
											);
											return 0;
										} else {
											// The tag must be in place because the respawn hook
											// decides by it alone whether to give a new compass
											// after death.
											player.addTag("hunter");
											initHunter(player);
											// The issuer's display name is copied before append so
											// the source's own component is not changed; the
											// target is told who changed their role.
											player.sendSystemMessage(
													context.getSource().getDisplayName().copy().append(" has added you as a hunter.")
											);
											// The false argument keeps this feedback from being
											// broadcast to other operators.
											context.getSource().sendSuccess(
													() -> Component.literal(
															"Added the player as a hunter."
													), false
											);
											return 1;
										}
									})
								)
								// RUN FROM PLAYER TO ADD THEMSELVES AS A HUNTER
								.executes(context -> {
									// Throws a command error when the source is not a player, such
									// as the console, so the self-service form works only in game.
									ServerPlayer player = context.getSource().getPlayerOrException();

									if (player.entityTags().contains("runner")) {
										context.getSource().sendFailure(
												Component.literal(
														"You're already a runner, dummy! You can't be both a runner and a hunter!"
												)
										);
										return 0;
									} else if (player.entityTags().contains("hunter")) {
										context.getSource().sendFailure(
												Component.literal(
														"You're already a hunter, dummy!"
												)
										);
										return 0;
									} else {
										player.addTag("hunter");
										initHunter(player);
										context.getSource().sendSuccess(
												() -> Component.literal(
														"Added you as a hunter."
												), false
										);
										return 1;
									}
								})
							)
							.then(Commands.literal("remove")
								.then(Commands.argument("player", EntityArgument.player())
									.requires(commandSourceStack -> Commands.hasPermission(Commands.LEVEL_ADMINS).test(commandSourceStack))
									// LIMIT REMOVING OTHER PLAYERS AS HUNTERS TO ADMINS
									.executes(context -> {
										ServerPlayer player = EntityArgument.getPlayer(context, "player");

										if (player.entityTags().contains("hunter")) {
											// The tag is removed before the compass so the respawn
											// hook cannot hand a tracker back after removal.
											player.removeTag("hunter");
											// Clears every tracker in the inventory, not just one,
											// so a hunter who collected several through
											// gimmecompass loses them all.
											removeTracker(player);
											context.getSource().sendSuccess(
													() -> Component.literal(
															"Removed the player as a hunter."
													), false
											);
											player.sendSystemMessage(
													context.getSource().getDisplayName().copy().append(" has removed you as a hunter.")
											);
											return 1;
										} else {
											context.getSource().sendFailure(
												Component.literal(
														"The player isn't a hunter, dummy!"
												)
											);
											return 0;
										}
									})
								)
								// RUN FROM PLAYER TO REMOVE THEMSELVES AS A HUNTER
								.executes(context -> {
									ServerPlayer player = context.getSource().getPlayerOrException();

									if (player.entityTags().contains("hunter")) {
										player.removeTag("hunter");
										removeTracker(player);
										context.getSource().sendSuccess(
												() -> Component.literal(
														"Removed you as a hunter."
												), false
										);
										return 1;
									} else {
										context.getSource().sendFailure(
												Component.literal(
														"You're not a hunter, dummy!"
												)
										);
										return 0;
									}
								})
							)
						)
						// RUNNER COMMANDS
						.then(Commands.literal("runner")
							.then(Commands.literal("add")
								.then(Commands.argument("player", EntityArgument.player())
									.requires(commandSourceStack -> Commands.hasPermission(Commands.LEVEL_ADMINS).test(commandSourceStack))
									// LIMIT ADDING OTHER PLAYERS AS RUNNERS TO ADMINS
									.executes(context -> {
										ServerPlayer player = EntityArgument.getPlayer(context, "player");
										if (player.entityTags().contains("hunter")) {
											context.getSource().sendFailure(
													Component.literal(
															"The player is already a hunter, dummy! They can't be both a runner and a hunter!"
													)
											);
											return 0;
										} else if (player.entityTags().contains("runner")) {
											context.getSource().sendFailure(
													Component.literal(
														"The player is already a runner, dummy!"
													)
											);
											return 0;
										} else {
											// Runners get only the tag; no item or other setup
											// goes with this role.
											player.addTag("runner");
											player.sendSystemMessage(
													context.getSource().getDisplayName().copy().append(" has added you as a runner.")
											);
											context.getSource().sendSuccess(
													() -> Component.literal(
															"Added the player as a runner."
													), false
											);
											return 1;
										}
									})
								)
								// RUN FROM PLAYER TO ADD THEMSELVES AS A RUNNER
								.executes(context -> {
									ServerPlayer player = context.getSource().getPlayerOrException();

									if (player.entityTags().contains("hunter")) {
										context.getSource().sendFailure(
												Component.literal(
														"You're already a hunter, dummy! You can't be both a runner and a hunter!"
												)
										);
										return 0;
									} else if (player.entityTags().contains("runner")) {
										context.getSource().sendFailure(
												Component.literal(
														"You're already a runner, dummy!"
												)
										);
										return 0;
									} else {
										player.addTag("runner");
										context.getSource().sendSuccess(
												() -> Component.literal(
														"Added you as a runner."
												), false
										);
										return 1;
									}
								})
							)
							.then(Commands.literal("remove")
								.then(Commands.argument("player", EntityArgument.player())
									.requires(commandSourceStack -> Commands.hasPermission(Commands.LEVEL_ADMINS).test(commandSourceStack))
									// LIMIT REMOVING OTHER PLAYERS AS RUNNERS TO ADMINS
									.executes(context -> {
										ServerPlayer player = EntityArgument.getPlayer(context, "player");

										if (player.entityTags().contains("runner")) {
											player.removeTag("runner");
											player.sendSystemMessage(
													context.getSource().getDisplayName().copy().append(" has removed you as a runner.")
											);
											context.getSource().sendSuccess(
													() -> Component.literal(
															"Removed the player as a runner."
													), false
											);
											return 1;
										} else {
											context.getSource().sendFailure(
													Component.literal(
															"The player isn't a runner, dummy!"
													)
											);
											return 0;
										}
									})
								)
								// RUN FROM PLAYER TO REMOVE THEMSELVES AS A RUNNER
								.executes(context -> {
									ServerPlayer player = context.getSource().getPlayerOrException();

									if (player.entityTags().contains("runner")) {
										player.removeTag("runner");
										context.getSource().sendSuccess(
												() -> Component.literal(
														"Removed you as a runner."
												), false
										);
										return 1;
									} else {
										context.getSource().sendFailure(
												Component.literal(
														"You're not a runner, dummy!"
												)
										);
										return 0;
									}
								})
							)
						)
						// OTHER COMMANDS
						.then(Commands.literal("gimmecompass")
							.executes(context -> {
								ServerPlayer player = context.getSource().getPlayerOrException();
								if (player.entityTags().contains("hunter")) {
									// Unlike initHunter, this does not check for an existing
									// tracker, so each run adds one more compass.
									player.addItem(Manhunt.trackerCompass(player.level()));
									context.getSource().sendSuccess(
											() -> Component.literal(
													"Alright, here ya go, another compass!"
											), false
									);
									return 1;
								} else {
									context.getSource().sendFailure(
											Component.literal("Alright, here ya- ")
													.append(Component.literal("wait a minute... ").withStyle(ChatFormatting.ITALIC))
													.append(Component.literal("You aren't a hunter! Begone!"))
									);
									return 0;
								}
							})
						)
						.then(Commands.literal("debugtrack")
							// LIMIT DEBUG TRACK COMMAND TO ADMINS
							.requires(commandSourceStack -> Commands.hasPermission(Commands.LEVEL_ADMINS).test(commandSourceStack))
							.then(Commands.argument("target", EntityArgument.entity())
								.executes(context -> {
									// The caller must be a player because the tracker is read from
									// their main hand; the target may be any entity, not only a
									// player.
									ServerPlayer player = context.getSource().getPlayerOrException();
									Entity entity = EntityArgument.getEntity(context, "target");
									ItemStack stack = player.getMainHandItem();
									// The null check comes first since copyTag would fail on
									// missing custom data; getStringOr yields "" when the key is
									// absent, which never equals "tracker".
									if (stack.get(DataComponents.CUSTOM_DATA) == null || !stack.get(DataComponents.CUSTOM_DATA).copyTag().getStringOr("manhunt:type", "").equals("tracker")) {
										context.getSource().sendFailure(
												Component.literal("You need to hold a tracker item!")
										);
										return 0;
									} else {
										context.getSource().sendSuccess(
												() -> Component.literal(
														"Tracking entity."
												), false
										);
										// Points the compass at the target's position at this
										// moment only; the needle does not follow the entity
										// afterwards, so the command must be run again to refresh
										// it.
										track(player.getMainHandItem(), entity);
										return 1;
									}
								})
							)
						)
						// CONFIG COMMANDS
						.then(Commands.literal("config")
							// LIMIT CONFIG COMMANDS TO ADMINS
							.requires(commandSourceStack -> Commands.hasPermission(Commands.LEVEL_ADMINS).test(commandSourceStack))
							// SEND WIN MESSAGE CONFIG (true/false)
							.then(Commands.literal("send_win_message")
								.then(Commands.argument("value", BoolArgumentType.bool())
									.executes(context -> {
									// The new value takes effect at once and no feedback is sent
									// back to the issuer.
									sendWinMessage = BoolArgumentType.getBool(context, "value");
									return 1;
									})
								)
							)
						)
			);
		});
	}

	/**
	 * Gives a hunter one tracker only when no stack in the inventory already carries the tracker
	 * marker; called by both hunter add branches and the respawn hook, so repeated calls never
	 * stack up duplicates.
	 */
	public static void initHunter(ServerPlayer player) {
		boolean hasCompass = player.getInventory().hasAnyMatching((itemStack) -> {
			if (itemStack.get(DataComponents.CUSTOM_DATA) == null) {
				return false;
			} else if (itemStack.get(DataComponents.CUSTOM_DATA).copyTag().get("manhunt:type") == null) {
				return false;
			} else {
				return itemStack.get(DataComponents.CUSTOM_DATA).copyTag().get("manhunt:type").asString().orElse("").equals("tracker");
			}
		});

		if (!hasCompass)
			player.addItem(trackerCompass(player.level()));
	}

	/**
	 * Instance method, reachable from the command lambdas because they are created inside
	 * onInitialize; it strips every stack marked as a tracker, whatever its count.
	 */
	public void removeTracker(ServerPlayer player) {
		Inventory inventory = player.getInventory();

		inventory.forEach((stack) -> {
			if (!(stack.get(DataComponents.CUSTOM_DATA) == null) && stack.get(DataComponents.CUSTOM_DATA).copyTag().getStringOr("manhunt:type", "").equals("tracker")) {
				// removeItem is given the exact stack object found by forEach, so only that slot's
				// stack is taken out.
				inventory.removeItem(stack);
			}
		});
	}

	/**
	 * Repeats the tracker check that debugtrack already makes, so a call with any other stack
	 * returns without touching it.
	 */
	public static void track(ItemStack stack, Entity entity) {
		if (stack.get(DataComponents.CUSTOM_DATA) == null) {
			return;
		} else if (!stack.get(DataComponents.CUSTOM_DATA).copyTag().getStringOr("manhunt:type", "").equals("tracker")) {
			return;
		} else {
			// blockPosition floors each coordinate: an entity at x 10.7, y 64.2, z -3.5 gives
			// block (10, 64, -4), stored with the entity's dimension. The false tracked flag means
			// no lodestone block has to exist at that position for the target to hold.
			stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(GlobalPos.of(entity.level().dimension(), entity.blockPosition())), false));
		}
	}

	/**
	 * Builds one new tracker compass; it needs a ServerLevel only for registry access to look up
	 * the enchantment.
	 */
	public static ItemStack trackerCompass(ServerLevel level) {
		RegistryAccess access = level.registryAccess();

		ItemStack item = new ItemStack(Items.COMPASS, 1);

		// Starts with a lodestone component but no target position; track fills in the position
		// later.
		item.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.empty(), false));

		CompoundTag customData = new CompoundTag();
		// This marker is the identity every check in the class relies on; a compass without it is
		// never seen as a tracker.
		customData.putString("manhunt:type", "tracker");
		item.set(DataComponents.CUSTOM_DATA, CustomData.of(customData));

		// Curse of Vanishing at level 1 makes the compass disappear on death, which is why the
		// respawn hook must replace it; getOrThrow fails if the enchantment is missing from the
		// registry.
		item.enchant(access.getOrThrow(Enchantments.VANISHING_CURSE), 1);

		return item;
	}
}
