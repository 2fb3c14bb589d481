/*
 * Runs single-player tic-tac-toe on a nine-cell board of image buttons, with the rules and the
 * device's choice of move left to TicTacToeGame. onCreate requires a logged-in user, binds the
 * cells, sets the logged-in user as player one and a user named from a string resource as player
 * two, then starts the first game. Each cell tap goes through ButtonClickListener, which places
 * the human's move via setMove and checks for a result; if play continues, it posts the device's
 * move 400 ms later. Who moves first alternates between games, and tapping any cell after a game
 * ends starts the next one.
 */
package com.garmenex.fblite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.game.TicTacToeGame;
import com.garmenex.fblite.model.LiteAds;
import com.garmenex.fblite.model.User;
import com.garmenex.fblite.util.AdsUtil;

/**
 * Tic-tac-toe against the device. The logged-in user plays CODE_PLAYER_ONE with X and the device
 * plays CODE_PLAYER_TWO with O. Scores live only in this activity instance.
 */
public class ActivityGameTicToe extends Activity {
    private ImageButton[] mBoardButtons;
    private TicTacToeGame mGame;
    private TextView mInfoTextView;
    /**
     * Win counts for the human and the device. They only ever increase, so they cover every game
     * since the activity was created.
     */
    private int mPlayerOneCounter = 0;
    private int mPlayerTwoCounter = 0;
    private TextView tvScorePlayer1;
    private TextView tvScorePlayer2;
    /**
     * Flips on every startNewGame, so the human and the device take turns opening games, starting
     * with the human.
     */
    private boolean mPlayerOneFirst = true;
    private boolean mIsSinglePlayer = true;
    /**
     * Set when a result is shown; while it is true, any cell tap starts a new game instead of
     * making a move.
     */
    private boolean isGameEnded = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_game_tictoe);

        if (LiteFirebase.getInstance().getCurrentLoggedUser() == null) {
            startActivity(new Intent(this, ActivitySplash.class));
            finish();
        } else {
            // save Analytics
            LiteFirebase.getInstance().logViewScreen(getClass(), "play game");
            // Slots are filled for indexes 0 to 8, so this relies on getBOARD_SIZE returning 9:
            // each slot maps to one cell view, and startNewGame dereferences every slot.
            mBoardButtons = new ImageButton[TicTacToeGame.getBOARD_SIZE()];
            mBoardButtons[0] = this.findViewById(R.id.one);
            mBoardButtons[1] = this.findViewById(R.id.two);
            mBoardButtons[2] = this.findViewById(R.id.three);
            mBoardButtons[3] = this.findViewById(R.id.four);
            mBoardButtons[4] = this.findViewById(R.id.five);
            mBoardButtons[5] = this.findViewById(R.id.six);
            mBoardButtons[6] = this.findViewById(R.id.seven);
            mBoardButtons[7] = this.findViewById(R.id.eight);
            mBoardButtons[8] = this.findViewById(R.id.nine);
            mInfoTextView = this.findViewById(R.id.information);
            tvScorePlayer1 = this.findViewById(R.id.score_player1);
            tvScorePlayer2 = this.findViewById(R.id.score_player2);

            // init TicTacToeGame
            mGame = new TicTacToeGame();
            mGame.setPlayerOne(LiteFirebase.getInstance().getCurrentLoggedUser());
            User user2 = new User();
            user2.setName(getString(R.string.android));
            mGame.setPlayerTwo(user2);

            startNewGame(true);
            // show banner ads
            showBannerAds();
        }
    }

    /**
     * Clears the model and every cell and installs a fresh ButtonClickListener for each index. For
     * example, on the first call the human opens and mPlayerOneFirst becomes false; on the next
     * call the device places its move at once and the flag returns to true. No result check
     * follows that opening move, because the board was empty.
     */
    private void startNewGame(boolean firstInvoke) {
        // Always start a new game against computer
        mIsSinglePlayer = true;
        mGame.clearBoard();
        for (int i = 0; i < mBoardButtons.length; i++) {
            mBoardButtons[i].setEnabled(true);
            mBoardButtons[i].setOnClickListener(new ButtonClickListener(i));
            mBoardButtons[i].setImageDrawable(null);
            // Enabling every cell and clearing its image undoes both the taken state set by
            // setMove and the re-enabling done by resetButtonEnable.
            mBoardButtons[i].setBackground(getResources().getDrawable(R.drawable.bg_cell));

        }
        if (mIsSinglePlayer) {
            if (mPlayerOneFirst) {
                mInfoTextView.setText(R.string.first_human);
                mGame.getGameData().setCurrentTurn(TicTacToeGame.CODE_PLAYER_ONE);
                mPlayerOneFirst = false;
            } else {
                mGame.getGameData().setCurrentTurn(TicTacToeGame.CODE_PLAYER_TWO);
                mInfoTextView.setText(R.string.turn_computer);
                setMove(TicTacToeGame.CODE_PLAYER_TWO, mGame.getComputerMove());
                mInfoTextView.setText(R.string.turn_human);
                mPlayerOneFirst = true;
            }
        }
        isGameEnded = false;
    }

    private class ButtonClickListener implements View.OnClickListener {
        int location;

        public ButtonClickListener(int location) {
            this.location = location;
        }

        @Override
        public void onClick(View view) {
            // After a result, resetButtonEnable has re-enabled the cells, so a tap on any cell
            // reaches the else branch and starts a new game.
            if (!isGameEnded) {
                // A disabled cell already holds a mark, so taps on it are ignored.
                if (mBoardButtons[location].isEnabled()) {
                    if (mIsSinglePlayer) {
                        // setMove returns false when the model rejects the move, and then nothing
                        // else happens.
                        if (setMove(TicTacToeGame.CODE_PLAYER_ONE, location)) {
                            int winner = mGame.checkForWinner();
                            if (winner == TicTacToeGame.CODE_GAME_STILL_CONTINUE) {
                                mInfoTextView.setText(getString(R.string.turn_computer));
                                // The Handler is created on the UI thread, so the device's move
                                // runs on that thread 400 ms after the human's move.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        setMove(TicTacToeGame.CODE_PLAYER_TWO, mGame.getComputerMove());
                                        // The device's move is checked again. Any code that is not
                                        // matched below counts as a device win.
                                        int winner = mGame.checkForWinner();
                                        if (winner == TicTacToeGame.CODE_GAME_STILL_CONTINUE)
                                            mInfoTextView.setText(R.string.turn_human);
                                        else if (winner == TicTacToeGame.CODE_GAME_TIE) {
                                            mInfoTextView.setText(R.string.result_tie);
                                            isGameEnded = true;
                                            resetButtonEnable();
                                        } else if (winner == TicTacToeGame.CODE_PLAYER_ONE) {
                                            mInfoTextView.setText(getString(R.string.result_human_wins));
                                            mPlayerOneCounter++;
                                            tvScorePlayer1.setText(String.format(getString(R.string.score_you), mPlayerOneCounter));
                                            isGameEnded = true;
                                            resetButtonEnable();
                                        } else {
                                            mInfoTextView.setText(getString(R.string.result_android_wins));
                                            mPlayerTwoCounter++;
                                            tvScorePlayer2.setText(String.format(getString(R.string.score_android), mPlayerTwoCounter));
                                            isGameEnded = true;
                                            resetButtonEnable();
                                        }
                                    }
                                }, 400);
                            } else if (winner == TicTacToeGame.CODE_GAME_TIE) {
                                mInfoTextView.setText(R.string.result_tie);
                                isGameEnded = true;
                                resetButtonEnable();
                            } else if (winner == TicTacToeGame.CODE_PLAYER_ONE) {
                                mInfoTextView.setText(getString(R.string.result_human_wins));
                                mPlayerOneCounter++;
                                tvScorePlayer1.setText(String.format(getString(R.string.score_you), mPlayerOneCounter));
                                isGameEnded = true;
                                resetButtonEnable();
                            } else if (winner == TicTacToeGame.CODE_PLAYER_TWO) {
                                mInfoTextView.setText(getString(R.string.result_android_wins));
                                mPlayerTwoCounter++;
                                tvScorePlayer2.setText(String.format(getString(R.string.score_android), mPlayerTwoCounter));
                                isGameEnded = true;
                                resetButtonEnable();
                            }
                        }
                    }
                }
            } else {
                // start new game
                startNewGame(true);
            }
        }
    }

    /**
     * Applies the move to the model, and only on success disables the cell. It shows X for
     * CODE_PLAYER_ONE and O for any other player code.
     */
    private boolean setMove(int player, int location) {
        if (mGame.setMove(player, location)) {
            // Disabling the cell is what marks it as taken for the isEnabled check in
            // ButtonClickListener.
            mBoardButtons[location].setEnabled(false);
            if (player == TicTacToeGame.CODE_PLAYER_ONE)
                mBoardButtons[location].setImageDrawable(getResources().getDrawable(R.drawable.x));
            else
                mBoardButtons[location].setImageDrawable(getResources().getDrawable(R.drawable.o));
            return true;
        }
        return false;
    }

    /**
     * Acts only once isGameEnded is set. It makes every cell clickable again so that the next tap
     * reaches ButtonClickListener and starts a new game, since a disabled view receives no clicks.
     */
    private void resetButtonEnable() {
        if (isGameEnded) {
            for (int i = 0; i < mBoardButtons.length; i++) {
                mBoardButtons[i].setEnabled(true);
            }
        }
    }

    /**
     * Here the banner is always LARGE_BANNER when ads are allowed; nothing is added when
     * LiteFirebase has no ad settings or ads are turned off.
     */
    private void showBannerAds() {
        LinearLayout adContainer = findViewById(R.id.adsContainer);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ads_id_banner));
        if (LiteFirebase.getInstance().getAdsInfo() != null) {
            LiteAds ads = LiteFirebase.getInstance().getAdsInfo();
            if (ads.isAllow_show_ads()) {
                adView.setAdSize(AdSize.LARGE_BANNER);
                adContainer.addView(adView);
                adView.loadAd(AdsUtil.getAdRequest());
            }
        }
    }
}
