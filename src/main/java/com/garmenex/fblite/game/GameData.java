/*
 * Holds the state of one tic-tac-toe match, namely whose turn it is and the two players; the tests
 * reach it through TicTacToeGame.getGameData.
 */
package com.garmenex.fblite.game;

import com.garmenex.fblite.model.User;

/**
 * The turn in play (a player code of TicTacToeGame) and the two players.
 */
public class GameData {

    private int currentTurn;
    private User player1;
    private User player2;

    public int getCurrentTurn() {
        return currentTurn;
    }

    public void setCurrentTurn(int currentTurn) {
        this.currentTurn = currentTurn;
    }

    public void setPlayer1(User player1) {
        this.player1 = player1;
    }

    public void setPlayer2(User player2) {
        this.player2 = player2;
    }
}
