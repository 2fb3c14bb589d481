/*
 * Runs a tic-tac-toe board of nine cells stored row by row, indices 0 to 2 being the top row and 6
 * to 8 the bottom, each holding a player code or the empty code. setMove places a mark only for
 * the player whose turn GameData records, then hands the turn to the other player. getComputerMove
 * picks a cell for player two: a winning cell first, else a cell that blocks player one's win,
 * else a random free cell. checkForWinner scans rows, columns and diagonals and reports a winner,
 * a tie or that play continues.
 */
package com.garmenex.fblite.game;

import com.garmenex.fblite.model.User;

import java.util.Random;

public class TicTacToeGame {
    /**
     * The codes are distinct, so a cell or a result is told apart by one int comparison, and the
     * result codes share no value with the player or empty codes.
     */
    public static final int CODE_EMPTY_SPACE = 333;
    public static final int CODE_PLAYER_ONE = 111;
    public static final int CODE_PLAYER_TWO = 222;
    public static final int CODE_GAME_STILL_CONTINUE = 444;
    public static final int CODE_GAME_TIE = 555;

    private GameData gameData = new GameData();

    private static final int BOARD_SIZE = 9;
    private int[] mBoard;
    private Random mRand;

    public static int getBOARD_SIZE() {
        return BOARD_SIZE;
    }

    public TicTacToeGame() {

        mBoard = new int[getBOARD_SIZE()];
        clearBoard();

        mRand = new Random();

    }

    public void clearBoard() {
        for (int i = 0; i < getBOARD_SIZE(); i++) {
            mBoard[i] =  CODE_EMPTY_SPACE;
        }
    }

    /**
     * Returns false and changes nothing when it is not that player's turn; the location must be 0
     * to 8 or the array access throws.
     */
    public boolean setMove(int player, int location) {
        if (player == gameData.getCurrentTurn()) {
            mBoard[location] = player;
            if (player == CODE_PLAYER_ONE)
                gameData.setCurrentTurn(CODE_PLAYER_TWO);
            else
                gameData.setCurrentTurn(CODE_PLAYER_ONE);
            return true;
        } else
            return false;
    }

    public int getComputerMove() {
        int move;

        // First see if there's a move you can win
        for (int i = 0; i < getBOARD_SIZE(); i++) {
            // Is space available?
            if (mBoard[i] != CODE_PLAYER_ONE &&  mBoard[i] != CODE_PLAYER_TWO) {
                // Probes each free cell: place player two, test, and restore the saved value so a
                // failed probe leaves the board unchanged.
                int curr = mBoard[i];
                mBoard[i] =  CODE_PLAYER_TWO;
                if (checkForWinner() ==  CODE_PLAYER_TWO)
                    return i;
                else
                    mBoard[i] = curr;
            }
        }

        // See if there's a move to block the opponent from winning
        for (int i = 0; i < getBOARD_SIZE(); i++) {
            // Is space available?
            if (mBoard[i] != CODE_PLAYER_ONE &&  mBoard[i] != CODE_PLAYER_TWO) {
                int curr = mBoard[i];
                mBoard[i] =  CODE_PLAYER_ONE;
                if (checkForWinner() ==  CODE_PLAYER_ONE) {
                    return i;
                }
                else
                    mBoard[i] = curr;
            }
        }

        // Generate random move
        do {
            // Draws indices 0 to 8 until one holds neither player's mark.
            move = mRand.nextInt(getBOARD_SIZE());
        } while (mBoard[move] ==  CODE_PLAYER_TWO || mBoard[move] ==  CODE_PLAYER_ONE);

        return move;

    }

    public int checkForWinner() {
        // Check horizontal wins
        for (int i = 0; i <= 6; i += 3) {
            if (mBoard[i] ==  CODE_PLAYER_ONE && mBoard[i + 1] ==  CODE_PLAYER_ONE && mBoard[i + 2] ==  CODE_PLAYER_ONE)
                return  CODE_PLAYER_ONE;
            if (mBoard[i] ==  CODE_PLAYER_TWO && mBoard[i + 1] ==  CODE_PLAYER_TWO && mBoard[i + 2] ==  CODE_PLAYER_TWO)
                return  CODE_PLAYER_TWO;
        }

        // Check vertical wins
        for (int i = 0; i <= 2; i++) {
            if (mBoard[i] ==  CODE_PLAYER_ONE && mBoard[i + 3] ==  CODE_PLAYER_ONE && mBoard[i + 6] ==  CODE_PLAYER_ONE)
                return  CODE_PLAYER_ONE;
            if (mBoard[i] ==  CODE_PLAYER_TWO && mBoard[i + 3] ==  CODE_PLAYER_TWO && mBoard[i + 6] ==  CODE_PLAYER_TWO)
                return  CODE_PLAYER_TWO;
        }

        // Check for diagonal wins
        if ((mBoard[0] ==  CODE_PLAYER_ONE && mBoard[4] ==  CODE_PLAYER_ONE && mBoard[8] ==  CODE_PLAYER_ONE) ||
                (mBoard[2] ==  CODE_PLAYER_ONE && mBoard[4] ==  CODE_PLAYER_ONE && mBoard[6] ==  CODE_PLAYER_ONE))
            return  CODE_PLAYER_ONE ;
        if ((mBoard[0] ==  CODE_PLAYER_TWO && mBoard[4] ==  CODE_PLAYER_TWO && mBoard[8] ==  CODE_PLAYER_TWO) ||
                (mBoard[2] ==  CODE_PLAYER_TWO && mBoard[4] ==  CODE_PLAYER_TWO && mBoard[6] ==  CODE_PLAYER_TWO))
            return  CODE_PLAYER_TWO;

        // Check for tie
        for (int i = 0; i < getBOARD_SIZE(); i++) {
            // If we find a free space, then no one has won yet
            if (mBoard[i] !=  CODE_PLAYER_ONE && mBoard[i] !=  CODE_PLAYER_TWO)
                return CODE_GAME_STILL_CONTINUE;
        }

        // If we make it through the previous loop, all places are taken, so it's a tie
        return  CODE_GAME_TIE;

    }

    public GameData getGameData() {
        return gameData;
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    public void setPlayerOne(User  playerOne){
        gameData.setPlayer1(playerOne);
    }

    public void setPlayerTwo(User  playerTwo){
        gameData.setPlayer2(playerTwo);
    }


}
