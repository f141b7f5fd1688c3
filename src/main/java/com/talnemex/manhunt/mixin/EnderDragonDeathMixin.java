/*
 * Announces the runner's victory when the ender dragon dies, by hooking the end of the dragon's
 * death tick. If the server exists and Manhunt.sendWinMessage is on, every online player gets one
 * green chat message. The per-dragon sentMessage flag keeps the message from repeating on later
 * death ticks.
 */
package com.talnemex.manhunt.mixin;

import com.talnemex.manhunt.Manhunt;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnderDragon.class)
public abstract class EnderDragonDeathMixin extends Mob {
    @Shadow
    public int dragonDeathTime;
    @Shadow
    @Final
    private EnderDragonPhaseManager phaseManager;

    /**
     * Per-dragon flag that is set only after the message goes out, so a tick with no server or
     * with the setting off leaves it clear and a later tick can still send.
     */
    @Unique
    public boolean sentMessage = false;

    /**
     * Needed only so this class can extend Mob and compile; Mixin does not merge this constructor
     * into EnderDragon.
     */
    protected EnderDragonDeathMixin(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * tickDeath runs on each tick of the death sequence, so this hook fires many times per dragon,
     * and sentMessage is what limits it to one broadcast.
     */
    @Inject(method = "tickDeath", at = @At("RETURN"))
    private void kill(CallbackInfo ci) {
        if (!sentMessage) {
            MinecraftServer server = this.level().getServer();
            if (server != null && Manhunt.sendWinMessage) {
                server.getPlayerList().getPlayers().forEach(serverPlayer -> serverPlayer.sendSystemMessage(Component.literal("The ender dragon is dead! The runner wins!").withColor(0x00FF00)));
                sentMessage = true;
            }
        }
    }
}
