package com.solmebex.mausschatty;

import net.minecraftforge.fml.common.Mod;

@Mod("mausschatty")
public class MaussChatty {

    // Forge создаёт мод при запуске сервера — загружаем сохранённые данные всех систем
    public MaussChatty() {
        AuthSystem.load();
        EconomySystem.load();
        HomeSystem.load();
        WarpSystem.load();
        WarnSystem.load();
        JoinLeaveAnnouncement.load();
        AchievementSystem.load();
        DatabaseManager.init();
    }
}
