package com.solmebex.mausschatty;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.UserBanListEntry;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mausschatty")
public class BanStickHandler {

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer attacker)) return;

        ItemStack heldItem = attacker.m_21205_();
        if (heldItem.m_41720_() != Items.f_42398_) return;

        // Проверяем что это "Бан-палка" (по кастомному тегу)
        if (!heldItem.m_41782_()) return;
        CompoundTag tag = heldItem.m_41783_();
        if (tag == null || !tag.m_128441_("IsBanStick") || !tag.m_128471_("IsBanStick")) return;
        if (!attacker.m_20310_(2)) return; // банить палкой может только оператор

        // Жертва — игрок
        if (!(event.getTarget() instanceof ServerPlayer victim)) return;

        event.setCanceled(true); // Отменяем обычное действие

        // Наносим мгновенный бан (disconnect)
        String victimName = victim.m_36316_().getName();
        String bannedBy = attacker.m_7755_().getString();

        // Бан с причиной и администратором
        UserBanListEntry banEntry = new UserBanListEntry(victim.m_36316_(),
                null, // дата начала бана (null = сейчас)
                bannedBy,
                null, // дата окончания (null = вечный бан)
                Component.m_237115_("mausschatty.banstick.disconnect").getString());
        attacker.m_20194_().m_6846_().m_11295_().m_11381_(banEntry);

        // Кикаем игрока
        victim.f_8906_.m_9942_(Component.m_237115_("mausschatty.banstick.disconnect"));

        // Оповещение всем
        Component broadcast = Component.m_237110_("mausschatty.banstick.broadcast", victimName, bannedBy);
        attacker.m_20194_().m_6846_().m_240416_(broadcast, false);
    }
}
