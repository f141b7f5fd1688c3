/*
 * Drives the mod end to end: each test starts a fresh server process through
 * net.fabricmc.loader.Launcher, writes a script to its console, and compares everything the
 * process prints on standard output with the script's expected lines. Script lines that begin with
 * "> " are expected output. Every other line is console input: either a harness verb such as join,
 * inv, use, respawn or dragon, or a "Name: /command" chat line. Tests share no state, because each
 * one runs its own process.
 */
package com.talnemex.manhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;

import org.junit.jupiter.api.Test;

class ManhuntTest {
	/** Alice (an operator) and Bob join, then the script is typed; its "> " lines are the output. */
	static void play(String script) throws Exception {
		// Alice joins with no coordinates, so she stands at 0 64 0 in the overworld, and Bob is 30
		// blocks from her on x.
		StringBuilder input = new StringBuilder("join Alice\njoin Bob 30 64 0\nop Alice\n");
		StringBuilder expected = new StringBuilder();
		for (String line : script.split("\n")) {
			// For "> [Bob] Hi", the expected text gains "[Bob] Hi" and a newline; any other line
			// goes to the input unchanged.
			boolean output = line.startsWith("> ");
			(output ? expected : input).append(output ? line.substring(2) : line).append('\n');
		}
		// The child uses the same Java and class path as the test. Its stderr goes to the test log
		// and is not compared.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Launcher")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Closing the stream ends the server's console loop, so the process exits and readAllBytes
		// below can return.
		try (OutputStream in = server.getOutputStream()) {
			in.write(input.toString().getBytes());
		}
		// Each "tracker at X" becomes the printed form of one tracker compass aimed at X;
		// Optional.empty means it has no target yet.
		assertEquals(expected.toString().replaceAll("tracker at (.*)", "1 compass {lodestone_tracker=LodestoneTracker[target=$1, tracked=false], "
				+ "custom_data=CustomData[tag={manhunt:type=tracker}]} enchantments={Holder[key=vanishing_curse]=1}"), new String(server.getInputStream().readAllBytes()));
	}

	@Test
	void hunterAdd() throws Exception {
		// The console has no player, so the form without a target fails; a new hunter starts with
		// one tracker that has no target.
		play("""
		manhunt hunter add
		> A player is required to run this command here
		Alice: /manhunt hunter add Bob
		> [Bob] Alice has added you as a hunter.
		> [Alice] Added the player as a hunter.
		inv Bob
		> tracker at Optional.empty
		Bob: /manhunt hunter add
		> [Bob] You're already a hunter, dummy!
		""");
	}

	@Test
	void hunterRemove() throws Exception {
		// Bob's inventory prints nothing after removal, so both of his trackers are taken.
		play("""
		Bob: /manhunt hunter add
		> [Bob] Added you as a hunter.
		Bob: /manhunt gimmecompass
		> [Bob] Alright, here ya go, another compass!
		Alice: /manhunt hunter remove Bob
		> [Alice] Removed the player as a hunter.
		> [Bob] Alice has removed you as a hunter.
		inv Bob
		Bob: /manhunt hunter remove
		> [Bob] You're not a hunter, dummy!
		""");
	}

	@Test
	void runnerAdd() throws Exception {
		play("""
		Alice: /manhunt runner add Bob
		> [Bob] Alice has added you as a runner.
		> [Alice] Added the player as a runner.
		Bob: /manhunt runner add
		> [Bob] You're already a runner, dummy!
		""");
	}

	@Test
	void runnerRemove() throws Exception {
		play("""
		Bob: /manhunt runner add
		> [Bob] Added you as a runner.
		Bob: /manhunt runner remove
		> [Bob] Removed you as a runner.
		Alice: /manhunt runner remove Bob
		> [Alice] The player isn't a runner, dummy!
		""");
	}

	@Test
	void gimmecompass() throws Exception {
		play("""
		Bob: /manhunt gimmecompass
		> [Bob] Alright, here ya- wait a minute... You aren't a hunter! Begone!
		Bob: /manhunt hunter add
		> [Bob] Added you as a hunter.
		Bob: /manhunt gimmecompass
		> [Bob] Alright, here ya go, another compass!
		inv Bob
		> tracker at Optional.empty
		> tracker at Optional.empty
		""");
	}

	@Test
	void debugtrack() throws Exception {
		// Becoming a hunter puts the tracker in Alice's hand, and debugtrack aims it at Bob's 30
		// 64 0.
		play("""
		Alice: /manhunt debugtrack Bob
		> [Alice] You need to hold a tracker item!
		Alice: /manhunt hunter add
		> [Alice] Added you as a hunter.
		Alice: /manhunt debugtrack Bob
		> [Alice] Tracking entity.
		inv Alice
		> tracker at Optional[GlobalPos[dimension=overworld, pos=BlockPos[x=30, y=64, z=0]]]
		""");
	}

	@Test
	void useTrackerPointsAtNearestRunnerInSameDimension() throws Exception {
		// Carl is a runner only in the end, so Alice finds no target. After that, Bob at distance
		// 30 beats Dan at 40.
		play("""
		join Carl 5 64 0 the_end
		Carl: /manhunt runner add
		> [Carl] Added you as a runner.
		Alice: /manhunt hunter add
		> [Alice] Added you as a hunter.
		use Alice
		> [Alice] No runner to track!
		join Dan -40 64 0
		Dan: /manhunt runner add
		> [Dan] Added you as a runner.
		Bob: /manhunt runner add
		> [Bob] Added you as a runner.
		use Alice
		inv Alice
		> tracker at Optional[GlobalPos[dimension=overworld, pos=BlockPos[x=30, y=64, z=0]]]
		""");
	}

	@Test
	void respawnGivesHuntersOneTracker() throws Exception {
		// Two trackers before death become one after respawn, and Bob, who is not a hunter, gets
		// none.
		play("""
		Alice: /manhunt hunter add
		> [Alice] Added you as a hunter.
		Alice: /manhunt gimmecompass
		> [Alice] Alright, here ya go, another compass!
		respawn Alice
		inv Alice
		> tracker at Optional.empty
		respawn Bob
		inv Bob
		""");
	}

	@Test
	void dragonDeathSendsWinMessageOnceWhenConfigured() throws Exception {
		// The first dragon prints nothing, so the win message is off until it is configured.
		play("""
		dragon
		Alice: /manhunt config send_win_message true
		dragon
		> [Alice] The ender dragon is dead! The runner wins!
		> [Bob] The ender dragon is dead! The runner wins!
		Alice: /manhunt config send_win_message false
		dragon
		""");
	}

	@Test
	void onlyOneRoleAtATime() throws Exception {
		play("""
		Alice: /manhunt hunter add
		> [Alice] Added you as a hunter.
		Bob: /manhunt runner add
		> [Bob] Added you as a runner.
		Alice: /manhunt runner add
		> [Alice] You're already a hunter, dummy! You can't be both a runner and a hunter!
		Bob: /manhunt hunter add
		> [Bob] You're already a runner, dummy! You can't be both a runner and a hunter!
		Alice: /manhunt hunter add Bob
		> [Alice] The player is already a runner, dummy! They can't be both a runner and a hunter!
		""");
	}

	@Test
	void othersAndSettingsAreForAdminsOnly() throws Exception {
		// Bob has permission 0, so these forms give the unknown-command error, and the last dragon
		// prints nothing because the setting stayed off.
		play("""
		Bob: /manhunt hunter add Alice
		> [Bob] Unknown or incomplete command
		Bob: /manhunt debugtrack Alice
		> [Bob] Unknown or incomplete command
		Bob: /manhunt config send_win_message true
		> [Bob] Unknown or incomplete command
		dragon
		""");
	}
}
