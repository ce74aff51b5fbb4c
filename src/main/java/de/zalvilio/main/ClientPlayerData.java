/*
 * Mutable per-player record that the client fills from server syncs: team, hearts, flags, tick
 * countdowns, armor and health. Fields stay empty or zero until a sync sets them.
 */
package de.zalvilio.main;

import java.util.UUID;

public final class ClientPlayerData {

    public final UUID id;

    public String name = "";
    public String team = "";

    public int remainingHearts = 0;
    public boolean mvp = false;
    public boolean online = false;

    public long remainingTicks = 0;
    public long remainingCooldown = 0;
    public long remainingTotemCooldown = 0;

    public int armor = 0;
    public int health = 0;

    public ClientPlayerData(UUID id) {
        this.id = id;
    }

}
