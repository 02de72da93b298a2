/*
 * Plays the card game through Robolectric. Each test starts with a fresh logger and a registered
 * player, reads the pair layout during the face-up preview, then clicks cards and fills in sums
 * until the game is won or lost. Cards are addressed by their index in CARDS. The ViewSwitcher
 * child shows whether the board (0) or the sum question (1) is on screen.
 */
package eu.norverix.pret.tesis.ciu;

import static eu.norverix.pret.tesis.ciu.TestSupport.click;
import static eu.norverix.pret.tesis.ciu.TestSupport.shown;
import static eu.norverix.pret.tesis.ciu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CardGameActivityTest {

	/**
	 * Index i in this array is card i for face, turn and the pair lists.
	 */
	private static final int[] CARDS = { R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5, R.id.card6,
			R.id.card7, R.id.card8, R.id.card9, R.id.card10, R.id.card11, R.id.card12, R.id.card13, R.id.card14,
			R.id.card15, R.id.card16 };

	private ActivityController<CardGameActivity> controller;
	private CardGameActivity game;

	@Before
	public void setUp() throws Exception {
		TestSupport.newLogger();
		TestSupport.registered("player");
		controller = Robolectric.buildActivity(CardGameActivity.class).setup();
		game = controller.get();
	}

	/** Pausing a game stops its context sources, the microphone among them. */
	@After
	public void tearDown() {
		controller.pause();
	}

	private Drawable face(int card) {
		return ((ImageView) game.findViewById(CARDS[card])).getDrawable();
	}

	/** The 8 pairs, read while the cards are face up, once the 3 s preview has turned them down. */
	private List<int[]> pairsAfterPreview() throws InterruptedException {
		// Groups cards by their Drawable object, in order of first appearance, so two cards
		// showing the same image land in one list.
		Map<Drawable, List<Integer>> byFace = new LinkedHashMap<>();
		for (int card = 0; card < CARDS.length; card++)
			byFace.computeIfAbsent(face(card), f -> new ArrayList<>()).add(card);
		// face(0) is captured while the cards are still up; the wait ends once card 0 shows a
		// different drawable.
		Drawable up = face(0);
		waitFor("the preview to end", () -> face(0) != up);
		Thread.sleep(100);
		List<int[]> pairs = new ArrayList<>();
		for (List<Integer> cards : byFace.values())
			pairs.add(new int[] { cards.get(0), cards.get(1) });
		return pairs;
	}

	private void turn(int card) {
		click(game, CARDS[card]);
	}

	private int showing() {
		return ((ViewSwitcher) game.findViewById(R.id.viewSwitcher)).getDisplayedChild();
	}

	/**
	 * Reads the two addends off the screen and submits their sum plus offset, so an offset of 0
	 * answers correctly and 1 answers wrongly.
	 */
	private void answer(int offset) {
		int sum = Integer.parseInt(text(R.id.sum1)) + Integer.parseInt(text(R.id.sum2));
		((EditText) game.findViewById(R.id.sumresp)).setText(Integer.toString(sum + offset));
		click(game, R.id.button2);
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/** Job 7: 16 cards in 8 pairs; a pair asks a sum; right sums for every pair win. */
	@Test
	public void findingEveryPairAndSumWins() throws Exception {
		List<int[]> pairs = pairsAfterPreview();
		assertEquals(8, pairs.size());
		for (int i = 0; i < pairs.size(); i++) {
			turn(pairs.get(i)[0]);
			turn(pairs.get(i)[1]);
			assertEquals(1, showing());
			// Only the first pair gets a wrong answer first. It must leave the question on screen
			// and accounts for the single error expected at the end.
			if (i == 0) {
				answer(1);
				assertEquals(1, showing());
			}
			answer(0);
			assertEquals(0, showing());
		}
		assertTrue(shown(game, R.id.endgamely));
		assertEquals("You Win!", text(R.id.endgametv));
		assertTrue(text(R.id.movementstv), text(R.id.movementstv).endsWith("Number of errors: 1"));
	}

	/** Job 7: 15 moves end the game lost; play again starts a new one. */
	@Test
	public void fifteenMovesLoseAndPlayAgainRestarts() throws Exception {
		List<int[]> pairs = pairsAfterPreview();
		// One card from each of four different pairs, so no two consecutive clicks ever match.
		int[] cards = { pairs.get(0)[0], pairs.get(1)[0], pairs.get(2)[0], pairs.get(3)[0] };
		// The 31 clicks cycle through these four cards, and every two clicks form a non-matching
		// move. After 30 clicks (15 moves) the end screen must still be hidden; it must appear
		// after the 31st click.
		for (int click = 0; click < 31; click++) {
			assertFalse(shown(game, R.id.endgamely));
			turn(cards[click % 4]);
		}
		assertTrue(shown(game, R.id.endgamely));
		assertEquals("GAME OVER: You loose!", text(R.id.endgametv));
		assertTrue(text(R.id.movementstv).startsWith("Number of movements: 15/15"));

		click(game, R.id.playAgainBTN);
		assertFalse(shown(game, R.id.endgamely));
		assertTrue(text(R.id.movementstv).startsWith("Number of movements: 0/15"));
	}
}
