/*
 * Checks the tic-tac-toe screen and TicTacToeGame. The first test plays a full
 * human-against-device game until it ends and then checks the next game. The other two drive
 * TicTacToeGame directly with the player codes 111 and 222. They cover the device choosing between
 * winning and blocking, and the detection of a win, a tie and an ongoing game.
 */
package com.garmenex.fblite;

import static com.garmenex.fblite.TestSupport.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garmenex.fblite.game.TicTacToeGame;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static final int[] CELLS = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
            R.id.six, R.id.seven, R.id.eight, R.id.nine};

    @Before
    public void setUp() throws Exception {
        reset();
        signedInUser("1", "Ana");
    }

    private static String text(ActivityGameTicToe game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * Counts the cells that show a mark, meaning any ImageButton with a drawable.
     */
    private static int marks(ActivityGameTicToe game) {
        int count = 0;
        for (int id : CELLS)
            if (((ImageButton) game.findViewById(id)).getDrawable() != null)
                count++;
        return count;
    }

    @Test
    public void humanAndDevicePlayToAnEndThenTheDeviceOpensTheNextGame() {
        ContentTest.serveAds(true, "smart");
        ActivityGameTicToe game = start(ActivityGameTicToe.class);
        assertTrue(((ViewGroup) game.findViewById(R.id.adsContainer)).getChildAt(0) instanceof AdView);
        assertEquals(game.getString(R.string.first_human), text(game, R.id.information));

        String[] ends = {game.getString(R.string.result_tie), game.getString(R.string.result_human_wins),
                game.getString(R.string.result_android_wins)};
        int moves = 0;
        // Each pass clicks the first empty cell. The human moves first, so nine cells allow at
        // most five human moves, which moves <= 5 checks.
        while (!java.util.Arrays.asList(ends).contains(text(game, R.id.information))) {
            for (int id : CELLS) {
                ImageButton cell = game.findViewById(id);
                if (cell.getDrawable() == null) {
                    cell.performClick();
                    break;
                }
            }
            moves++;
            assertTrue(moves <= 5);
            // idleFor(400) lets time pass so the device's answering move is made before the next
            // pass reads the board.
            idleFor(400);
        }
        String result = text(game, R.id.information);
        if (result.equals(ends[1]))
            assertEquals("You: 1", text(game, R.id.score_player1));
        if (result.equals(ends[2]))
            assertEquals("Android: 1", text(game, R.id.score_player2));

        // A click after the end starts the next game; the test expects the human's turn with only
        // one mark on the board, the device's opening move.
        game.findViewById(R.id.one).performClick();
        assertEquals(game.getString(R.string.turn_human), text(game, R.id.information));
        assertEquals(1, marks(game));
    }

    @Test
    public void deviceWinsFirstThenBlocks() {
        TicTacToeGame game = new TicTacToeGame();
        game.getGameData().setCurrentTurn(TicTacToeGame.CODE_PLAYER_ONE);
        game.setMove(111, 0);
        game.setMove(222, 3);
        game.setMove(111, 1);
        game.setMove(222, 4);
        // X threatens 2, O can win at 5: winning comes first
        assertEquals(5, game.getComputerMove());

        TicTacToeGame block = new TicTacToeGame();
        block.getGameData().setCurrentTurn(TicTacToeGame.CODE_PLAYER_ONE);
        block.setMove(111, 0);
        block.setMove(222, 4);
        block.setMove(111, 1);
        // Without a win for 222, the device must take cell 2 to stop 111 completing the top row
        // 0-1-2.
        assertEquals(2, block.getComputerMove());
        // setMove returning false shows that cell 2 is already taken after getComputerMove.
        assertFalse(block.setMove(111, 2));
    }

    @Test
    public void winnerTieAndOngoing() {
        TicTacToeGame game = new TicTacToeGame();
        // Filled in order, this gives the rows 111 222 111 / 111 222 222 / 222 111 111. No row,
        // column or diagonal holds three alike, so the full board is a tie.
        int[] tie = {111, 222, 111, 111, 222, 222, 222, 111, 111};
        game.getGameData().setCurrentTurn(111);
        for (int i = 0; i < 9; i++) {
            // Before each move the game must still be open, including after eight moves.
            assertEquals(TicTacToeGame.CODE_GAME_STILL_CONTINUE, game.checkForWinner());
            game.getGameData().setCurrentTurn(tie[i]);
            game.setMove(tie[i], i);
        }
        assertEquals(TicTacToeGame.CODE_GAME_TIE, game.checkForWinner());

        game.clearBoard();
        int[] diagonal = {2, 4, 6};
        // Cells 2, 4 and 6 form the anti-diagonal, a win for whoever holds all three.
        for (int cell : diagonal) {
            game.getGameData().setCurrentTurn(222);
            game.setMove(222, cell);
        }
        assertEquals(TicTacToeGame.CODE_PLAYER_TWO, game.checkForWinner());
    }
}
