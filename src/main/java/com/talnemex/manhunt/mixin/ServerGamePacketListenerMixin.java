/*
 * Hooks two server-side packet handlers for the manhunt game. When a player uses an item whose
 * custom data marks it as a "tracker", the handler finds the nearest living entity tagged "runner"
 * and hands it to Manhunt.track. If none is found, it tells the player so, and in both cases
 * vanilla item use is cancelled. After a respawn request is handled, a player tagged "hunter" is
 * set up again through Manhunt.initHunter.
 */
package com.talnemex.manhunt.mixin;

import com.talnemex.manhunt.Manhunt;

import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerMixin {
    @Shadow
    public ServerPlayer player;

    /**
     * Placed after the thread check so the body runs only once the packet is being handled on the
     * server thread, and marked cancellable so tracker use can skip vanilla item use.
     */
    @Inject(method = "handleUseItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread", shift = At.Shift.AFTER), cancellable = true)
    public void handleUseItem(ServerboundUseItemPacket packet, CallbackInfo ci) {
        InteractionHand interactionHand = packet.getHand();
        ItemStack itemStack = this.player.getItemInHand(interactionHand);
        // Items with no custom data, or with any other "manhunt:type" (a missing key reads as ""),
        // fall through to normal item handling.
        if (itemStack.get(DataComponents.CUSTOM_DATA) != null && itemStack.get(DataComponents.CUSTOM_DATA).copyTag().getStringOr("manhunt:type", "").equals("tracker")) {
            // Find the nearest living entity tagged as a runner in the player's dimension
            AtomicReference<Double> distance = new AtomicReference<>(Double.POSITIVE_INFINITY);
            // Atomic holders are used because the lambda below can only change effectively final
            // locals. Distance starts at infinity, so the first matching runner always wins the
            // first comparison.
            AtomicReference<Entity> closest = new AtomicReference<>();
            player.level().getAllEntities().forEach(entity -> {
                // The strict comparison keeps the earlier of two equally distant runners; with
                // runners at 30 and 12 blocks, closest ends as the 12-block one.
                if (player.level().dimension() == entity.level().dimension() && this.player.position().distanceTo(entity.position()) < distance.get() && entity instanceof LivingEntity && entity.entityTags().contains("runner")) {
                    closest.set(entity);
                    distance.set(this.player.position().distanceTo(entity.position()));
                }
            });
            if (closest.get() != null) {
                Manhunt.track(itemStack, closest.get());
                ci.cancel();
            } else {
                // Both branches cancel, so a tracker item never does its vanilla use action, even
                // when no runner exists.
                this.player.sendSystemMessage(Component.literal("No runner to track!"));
                ci.cancel();
            }
        }
    }

    /**
     * Injected at RETURN, so it runs once, on the server thread, for the new player.
     */
    @Inject(method = "handleClientCommand", at = @At("RETURN"))
    public void handleRespawn(ServerboundClientCommandPacket packet, CallbackInfo ci) {
        // Other client commands pass through untouched.
        if (packet.getAction() == ServerboundClientCommandPacket.Action.PERFORM_RESPAWN) {
            if (this.player.entityTags().contains("hunter")) {
                Manhunt.initHunter(this.player);
            }
        }
    }
}
