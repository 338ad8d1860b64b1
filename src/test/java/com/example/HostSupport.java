package com.example;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.junit.jupiter.api.BeforeEach;

import standin.Host;

/** Runs each test in a fresh world of the one stand-in game session, with the player at the origin. */
abstract class HostSupport {
    final Host host = Host.get();

    @BeforeEach
    void freshWorld() {
        host.newWorld();
    }

    List<? extends ShipEntity> ships() {
        return host.world.method_18198(OuterWildsShip.SHIP, e -> true);
    }

    ShipEntity ship() {
        return ships().get(0);
    }

    ShipEntity clientCopy(ShipEntity ship) {
        return (ShipEntity) host.clientWorld.method_8469(ship.method_5628());
    }

    static boolean hullPlaced(class_1297 ship) {
        return ship.writeNbt().method_10577("HullPlaced");
    }

    /** /ship in front of the player, then ticks until it has settled and placed its hull. */
    ShipEntity landedShip() {
        host.command("/ship");
        ShipEntity ship = ship();
        for (int i = 0; i < 200 && !hullPlaced(ship); i++) host.tick();
        host.tick();
        return ship;
    }

    /** Puts the local player's feet at a spot, at rest. */
    void stand(double x, double y, double z) {
        host.localPlayer.method_5814(x, y, z);
        host.localPlayer.method_18799(class_243.field_1353);
    }

    /** Turns the local player's view toward a point. */
    void lookAt(class_243 target) {
        class_243 d = target.method_1020(host.localPlayer.method_33571());
        double flat = Math.sqrt(d.field_1352 * d.field_1352 + d.field_1350 * d.field_1350);
        host.localPlayer.method_36456((float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350)));
        host.localPlayer.method_36457((float) Math.toDegrees(-Math.atan2(d.field_1351, flat)));
    }

    static String last(List<String> lines) {
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    static String lastOf(class_1657 p) {
        return last(p.actionBar);
    }
}
