/*
 * Drives the whole plug-in end to end through a console-driven Server. start() empties the Service
 * singleton's lists and builds a Server on a temporary folder, and that Server's constructor
 * enables Main; run() feeds text lines and returns what they printed, and arena() lays down a
 * shared scene. Tests assert on printed lines, on Service's lists and on the files under
 * plugins/TimeAccess. restart() stops the server, which saves, and starts a fresh one in the same
 * folder to check what survives.
 */
package dk.garnenex.timeaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.garnenex.timeaccess.model.Access;
import dk.garnenex.timeaccess.model.AccessPoint;
import dk.garnenex.timeaccess.model.Service;
import dk.garnenex.timeaccess.model.TpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the plug-in through the server stand-in, from plugin.yml, and acts by console lines. */
class TimeAccessTest {

    /**
     * JUnit gives each test its own empty folder, so config.yml and timeaccess.dat start absent;
     * restart keeps using that folder, which is how saved data carries over.
     */
    @TempDir
    File dir;
    /**
     * Collects every line printed by the server, the players and the blocks; start passes it in
     * wrapped in an autoflushing PrintStream.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /** A new server process: Service is a singleton, so its lists start empty as in a new JVM. */
    private void start() throws Exception {
        // The lists are replaced before the Server is built because its constructor enables the
        // plug-in, and onEnable calls loadData on this same singleton; without the reset, lists
        // left from the previous test or from before a restart would remain.
        Service.getInstance().setAp(new ArrayList<AccessPoint>());
        Service.getInstance().setAccess(new ArrayList<Access>());
        Service.getInstance().setTpRequests(new ArrayList<TpRequest>());
        server = new Server(dir, new PrintStream(out, true));
    }

    private void restart() throws Exception {
        // stop calls onDisable, which saves through Service, so the new server's onEnable reads
        // that saved state back.
        server.stop();
        start();
    }

    /** Runs console lines and returns what they printed. */
    private String run(String... lines) throws Exception {
        // Starting lazily lets a test begin with run and no separate setup call.
        if (server == null) {
            start();
        }
        // Cleared on each call so the returned text holds only these lines' output, not that of
        // earlier setup.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString();
    }

    /** ann (op) adds arena at 100 70 -5 and writes a sign at 1 64 1 for it; bob has 20. */
    private String arena(String duration) throws Exception {
        // bob joins with a balance of 20, and the sign text is split on | into the four sign
        // lines: header, point name, duration and a price of 5.
        return run("join ann op", "join bob 20", "ann at 100 70 -5", "ann /timeaccess add arena",
                "ann sign 1 64 1 [TimeAccess]|arena|" + duration + "|5");
    }

    private static void assertHas(String output, String... parts) {
        for (String part : parts) {
            assertTrue(output.contains(part), "missing " + part + " in:\n" + output);
        }
    }

    private File data(String name) {
        return new File(dir, "plugins/TimeAccess/" + name);
    }

    @Test
    void startWritesDefaultConfigAndStopSavesData() throws Exception {
        run("join ann op", "ann /timeaccess add arena");
        // saveDefaultConfig copied the bundled config.yml because the folder started empty.
        assertEquals("tpAllow: false", new String(Files.readAllBytes(data("config.yml").toPath())).trim());
        // Deleting the data file first proves that stop itself rewrites timeaccess.dat.
        Files.delete(data("timeaccess.dat").toPath());
        server.stop();
        // ann never moved, so the point sits where join placed her: 0 64 0 in the world named
        // world.
        assertEquals("AccessPoint,arena,0.0,64.0,0.0,world;", new String(Files.readAllBytes(data("timeaccess.dat").toPath())).trim());
    }

    @Test
    void addCreatesAccessPointWhereAdminStands() throws Exception {
        assertHas(run("join ann op", "ann at 1 2 3", "ann /timeaccess add arena"), "ann: [TimeAccess] You have created an acccesspoint successfully!");
        // Looking up ARENA finds the point added as arena, so the test expects names to be
        // compared without case.
        assertEquals(2.0, Service.getInstance().getAccessPoint("ARENA").getLocation().getY());
    }

    @Test
    void removeDeletesAccessPoint() throws Exception {
        arena("2");
        assertHas(run("ann /timeaccess remove arena"), "You have removed an acccesspoint successfully!");
        assertFalse(run("ann /timeaccess list").contains("arena"));
    }

    @Test
    void listShowsEachAccessPoint() throws Exception {
        assertHas(run("join ann op", "ann /timeaccess add a", "ann at 1 2 3", "ann /timeaccess add b", "ann /timeaccess list"),
                "ann: [TimeAccess] List of accesspoints:", "ann: - a: x=0.0 ; y=64.0 ; z=0.0", "ann: - b: x=1.0 ; y=2.0 ; z=3.0");
    }

    @Test
    void signGetsUnitsAndDollar() throws Exception {
        // A bare duration of 10 gains an s, and the price gains a $ sign.
        assertHas(arena("10"), "sign 1 64 1: [TimeAccess]|arena|10s|$5");
        // A lower-case header is rewritten to [TimeAccess], 3m is kept as it is, and 2.5 becomes
        // $2.5.
        assertHas(run("ann sign 1 64 2 [timeaccess]|arena|3m|2.5"), "sign 1 64 2: [TimeAccess]|arena|3m|$2.5");
    }

    @Test
    void buyingWithdrawsAndTeleports() throws Exception {
        arena("1m");
        // A price of 5 taken from a balance of 20 leaves 15, and bob lands on the arena point.
        assertHas(run("bob click 1 64 1", "bob balance"), "bob teleported to 100.0 70.0 -5.0", "bob balance: 15.0");
    }

    @Test
    void timeUpReturnsPlayer() throws Exception {
        arena("1");
        // bob's spot before the click, 7 64 7, becomes the origin he is sent back to.
        run("bob at 7 64 7", "bob click 1 64 1");
        // Sleeping 1.1 seconds passes the one-second access, and then the repeating check runs
        // once.
        assertHas(run("wait 1.1"), "bob: [TimeAccess] Your time is up!", "bob teleported to 7.0 64.0 7.0");
        assertTrue(Service.getInstance().getAccess().isEmpty());
    }

    @Test
    void offlinePlayerReturnsOnNextJoin() throws Exception {
        arena("1");
        run("bob at 7 64 7", "bob click 1 64 1", "quit bob");
        // While offline, bob gets no message and no teleport when his time runs out.
        assertFalse(run("wait 1.1").contains("bob"));
        // On joining, bob is sent back to his origin and the pending return is cleared.
        assertHas(run("join bob"), "bob teleported to 7.0 64.0 7.0");
        assertTrue(Service.getInstance().getTpRequests().isEmpty());
    }

    @Test
    void teleportLockedWhileAccessRunsUnlessTpAllow() throws Exception {
        arena("1m");
        // With tpAllow false, bob's own teleport is cancelled while his access runs.
        assertHas(run("bob click 1 64 1", "bob tp 0 0 0"), "bob's teleport cancelled");
        Files.write(data("config.yml").toPath(), "tpAllow: true\n".getBytes());
        // getConfig caches per plug-in instance, so the edited file is read only once restart
        // builds a new instance.
        restart();
        // bob's one-minute access survives the restart, yet with tpAllow true his teleport now
        // goes through.
        assertHas(run("join bob", "bob tp 0 0 0"), "bob teleported to 0.0 0.0 0.0");
    }

    @Test
    void restartKeepsAccessPointsAccessesAndPendingReturns() throws Exception {
        arena("1m");
        run("join cid 20", "ann sign 1 64 2 [TimeAccess]|arena|1|5", "bob click 1 64 1",
                "cid at 7 64 7 end", "cid click 1 64 2", "quit cid", "wait 1.1");
        restart();
        // After the restart, the point, bob's running access and cid's pending return to 7 64 7 in
        // end have all come back from disk.
        assertHas(run("join ann op", "ann /timeaccess list", "join bob", "bob tp 0 0 0", "join cid"),
                "- arena: x=100.0 ; y=70.0 ; z=-5.0", "bob's teleport cancelled", "cid teleported to 7.0 64.0 7.0 end");
    }

    @Test
    void commandRefusals() throws Exception {
        arena("2");
        // bob is neither op nor holds any permission node.
        assertHas(run("bob /timeaccess add x"), "bob: [TimeAccess] You do not have the permission to do this.");
        // A join word that is neither op nor a number becomes a permission node, so cid holds
        // timeaccess.admin.
        assertHas(run("join cid timeaccess.admin", "cid /timeaccess add x"), "cid: [TimeAccess] You have created");
        // The usage line comes from plugin.yml with <command> replaced by the label; it is printed
        // because the command returned false.
        assertHas(run("ann /timeaccess remove"), "ann: [TimeAccess] Invalid number of arguments\n", "ann: /timeaccess add|remove NAME");
        // ARENA clashes with the existing arena, since case is ignored.
        assertHas(run("ann /timeaccess add ARENA"), "Make sure you have chosen a unique name.");
        assertHas(run("ann /timeaccess remove nope"), "You cannot delete an accesspoint that doesn't exist.");
    }

    @Test
    void badSignsBreak() throws Exception {
        arena("2");
        // Each bad sign is broken, and the reason is sent to the player who wrote it.
        assertHas(run("bob sign 2 64 2 [TimeAccess]|arena|2|5"), "You do not have the permission for this!", "block 2 64 2 broken");
        assertHas(run("ann sign 2 64 2 [TimeAccess]|nope|2|5"), "The accesspoint does not exist!", "block 2 64 2 broken");
        assertHas(run("ann sign 2 64 2 [TimeAccess]|arena|x|5"), "The duration has to be a number", "block 2 64 2 broken");
        assertHas(run("ann sign 2 64 2 [TimeAccess]|arena|2|x"), "The price has to be a number", "block 2 64 2 broken");
    }

    @Test
    void clickRefusals() throws Exception {
        arena("2");
        // ann has no balance, so it reads 0.0; matching the exact output shows nothing else
        // happened, neither a withdrawal nor a teleport.
        assertEquals("ann: [TimeAccess] You doesn't have enough money :(\nann balance: 0.0\n", run("ann click 1 64 1", "ann balance"));
        run("ann /timeaccess remove arena");
        // Removing the point leaves the sign in place, and the sign breaks when it is next
        // clicked.
        assertHas(run("bob click 1 64 1"), "block 1 64 1 broken", "The accesspoint does not exist!");
    }
}
