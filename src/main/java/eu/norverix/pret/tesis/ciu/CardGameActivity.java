/*
 * Runs a 16-card memory game made of 8 pairs, broken up by addition tasks, and logs start, end,
 * interaction, error, pause and resume events to the singleton InteractionInfoLogger. onCreate
 * configures the logger, binds the views, builds the paired image list and calls initGame.
 * initGame shuffles the images, shows every card, and then starts a thread that hides them all
 * after 3 seconds and signals puente so the redraw happens on the main thread. onCardClick turns
 * cards face up and pairs them through prevCard1/prevCard2; a matched pair switches the
 * ViewSwitcher to an addition task, and onClickSumOK checks the answer and ends the game once
 * every card is face up. The game also ends after MAX_MOVEMENTS completed moves, and
 * cardsDisplayed, cardsViews and cardsImages all share one index per card.
 */
package eu.norverix.pret.tesis.ciu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import eu.norverix.pret.tesis.ciu.logger.InteractionInfoLogger;
import eu.norverix.pret.tesis.ciu.logger.model.InteractionEventModel;
import eu.norverix.pret.tesis.ciu.logger.storage.DevicesSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CardGameActivity extends Activity {

    /**
     * Move limit: when onCardClick raises movements to this value, endGame reports a loss.
     */
    private static int MAX_MOVEMENTS = 15;
    /**
     * Static, so every instance shares the same logger; configurelogger sets it before any log
     * call.
     */
    private static InteractionInfoLogger il;

    private int movements = 0;
    private int memErrors = 0;
    private int sumErrors = 0;
    private boolean isPlaying = false;

    private LinearLayout endgamely;
    private TextView endgametv, movementstv, sum1tv, sum2tv;
    private ViewSwitcher vSwitcher;
    private EditText respet;


    /**
     * True means face up; index i refers to the same card as cardsViews[i] and cardsImages.get(i).
     */
    private boolean[] cardsDisplayed = new boolean[16];
    /**
     * Each drawable is added twice as the same object, so onCardClick can test for a pair with
     * reference equality (==).
     */
    private List<Drawable> cardsImages = new ArrayList<Drawable>();
    private Drawable cardsBack = null;
    private ImageView[] cardsViews = new ImageView[16];

    /**
     * Board positions of the current pair; -1 means no card has been picked in that slot yet.
     */
    private int prevCard1 = -1, prevCard2 = -1;
    private Random rand = new Random();
    /**
     * Acceso al hilo principal para los intercambios de información entre
     * threads secundarios a los que se lanzan y el hilo principal de la
     * actividad.
     */
    private Handler puente = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built with no Looper argument, so it belongs to the thread that
            // constructs the activity, and this redraw runs there rather than on the sleeping
            // thread.
            updatecards();
        }
    };

    /**
     * Inicializa el sistema de registros para guardar la actividad del usuario
     */
    private void configurelogger() {
        // Obtenemos la instancia singleton del sistema de registros.
        il = InteractionInfoLogger.getInstance();

        // Any failure in loadSettings is ignored, and configure still receives whatever the
        // getters return.
        DevicesSettings ds = new DevicesSettings(this);
        try {
            ds.loadSettings();
        } catch (Exception e) {
        }
        il.configure(this, ds.getUsername(), ds.getPass(), ds.getDeviceID());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lanzamos la configuración del sistema de registros
        configurelogger();

        setContentView(R.layout.cardsgame);
        {
            // Asks for the soft keyboard for the sum answer field.
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.showSoftInput(findViewById(R.id.sumresp), InputMethodManager.SHOW_FORCED);
        }

        endgamely = (LinearLayout) findViewById(R.id.endgamely);
        endgametv = (TextView) findViewById(R.id.endgametv);

        movementstv = (TextView) findViewById(R.id.movementstv);

        vSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        sum1tv = (TextView) findViewById(R.id.sum1);
        sum2tv = (TextView) findViewById(R.id.sum2);
        respet = (EditText) findViewById(R.id.sumresp);

        cardsViews[0] = (ImageView) findViewById(R.id.card1);
        cardsViews[1] = (ImageView) findViewById(R.id.card2);
        cardsViews[2] = (ImageView) findViewById(R.id.card3);
        cardsViews[3] = (ImageView) findViewById(R.id.card4);
        cardsViews[4] = (ImageView) findViewById(R.id.card5);
        cardsViews[5] = (ImageView) findViewById(R.id.card6);
        cardsViews[6] = (ImageView) findViewById(R.id.card7);
        cardsViews[7] = (ImageView) findViewById(R.id.card8);
        cardsViews[8] = (ImageView) findViewById(R.id.card9);
        cardsViews[9] = (ImageView) findViewById(R.id.card10);
        cardsViews[10] = (ImageView) findViewById(R.id.card11);
        cardsViews[11] = (ImageView) findViewById(R.id.card12);
        cardsViews[12] = (ImageView) findViewById(R.id.card13);
        cardsViews[13] = (ImageView) findViewById(R.id.card14);
        cardsViews[14] = (ImageView) findViewById(R.id.card15);
        cardsViews[15] = (ImageView) findViewById(R.id.card16);

        cardsBack = getResources().getDrawable(R.drawable.cback);

        // Each add of a new drawable is followed by an add of that same object, giving 8 pairs
        // over 16 slots.
        cardsImages.add(getResources().getDrawable(R.drawable.c1));
        cardsImages.add(cardsImages.get(0));
        cardsImages.add(getResources().getDrawable(R.drawable.c2));
        cardsImages.add(cardsImages.get(2));
        cardsImages.add(getResources().getDrawable(R.drawable.c3));
        cardsImages.add(cardsImages.get(4));
        cardsImages.add(getResources().getDrawable(R.drawable.c4));
        cardsImages.add(cardsImages.get(6));
        cardsImages.add(getResources().getDrawable(R.drawable.c5));
        cardsImages.add(cardsImages.get(8));
        cardsImages.add(getResources().getDrawable(R.drawable.c6));
        cardsImages.add(cardsImages.get(10));
        cardsImages.add(getResources().getDrawable(R.drawable.c7));
        cardsImages.add(cardsImages.get(12));
        cardsImages.add(getResources().getDrawable(R.drawable.c8));
        cardsImages.add(cardsImages.get(14));


        initGame(null);
    }

    /**
     * The View parameter is never read; onCreate passes null.
     */
    public void initGame(View v) {
        try {
            il.log(new InteractionEventModel(InteractionEventModel.EVENT_TYPE_START_TASK, R.layout.cardsgame, 0));
        } catch (Exception ex) {
        }

        endgamely.setVisibility(View.GONE);

        memErrors = 0;
        sumErrors = 0;
        movements = 0;

        // Shuffling changes which image each board position shows, because updatecards draws
        // cardsImages.get(i) at cardsViews[i].
        Collections.shuffle(cardsImages);

        for (int i = 0; i < cardsDisplayed.length; i++) {
            cardsDisplayed[i] = true;
        }

        updatecards();

        // Shows the whole board for 3 seconds and then turns every card down. Views cannot be
        // changed from this thread, so it sends a message to puente to redraw instead.
        new Thread() {

            @Override
            public void run() {
                isPlaying = true;

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }

                for (int i = 0; i < cardsDisplayed.length; i++) {
                    cardsDisplayed[i] = false;
                }

                puente.sendMessage(new Message());

                // The selection is cleared only after the cards are hidden.
                prevCard1 = prevCard2 = -1;
            }
        }.start();
    }


    public void endGame() {
        endgamely.setVisibility(View.VISIBLE);


        // Equality with MAX_MOVEMENTS means the move limit ended the game; any other call comes
        // from a fully revealed board. On a loss every card is turned up so the layout is shown.
        if (movements == MAX_MOVEMENTS) {
            endgametv.setText("GAME OVER: You loose!");
            for (int i = 0; i < cardsDisplayed.length; i++) {
                cardsDisplayed[i] = true;
            }
            updatecards();
        } else {
            endgametv.setText("You Win!");
        }

        isPlaying = false;

        try {
            il.log(new InteractionEventModel(InteractionEventModel.EVENT_TYPE_END_TASK, R.layout.cardsgame, 0));
        } catch (Exception ex) {
        }
    }

    /**
     * Redraws the counters and every card from cardsDisplayed. Call it after any change to that
     * array so the screen matches it.
     */
    void updatecards() {
        movementstv.setText("Number of movements: " + movements + "/" + MAX_MOVEMENTS + "\nNumber of errors: "
                + (sumErrors + memErrors));

        for (int i = cardsDisplayed.length - 1; i >= 0; i--) {
            if (cardsDisplayed[i]) {
                cardsViews[i].setImageDrawable(cardsImages.get(i));
            } else {
                cardsViews[i].setImageDrawable(cardsBack);
            }
        }
    }

    /**
     * Both operands fall in 0..50 inclusive because nextInt(51) excludes 51. showNext swaps the
     * card grid for the addition panel.
     */
    public void goSum() {
        //Generar las sumas y mostrar la de la operación
        sum1tv.setText(Integer.toString(rand.nextInt(51)));
        sum2tv.setText(Integer.toString(rand.nextInt(51)));

        respet.setText("");

        vSwitcher.showNext();
    }

    public void onClickSumOK(View v) {
        int s1, s2;

        // The operands are read back from the labels that goSum filled.
        s1 = Integer.parseInt(sum1tv.getText().toString());
        s2 = Integer.parseInt(sum2tv.getText().toString());

        // An empty or non-numeric answer leaves -1, which cannot equal a sum of two non-negative
        // operands, so it counts as a sum error.
        int resp = -1;

        try {
            resp = Integer.parseInt(respet.getText().toString());
        } catch (Exception ex) {
        }

        // For example, with 12 and 30 shown, only the answer 42 is accepted.
        if (s1 + s2 == resp) {
            try {
                il.log(new InteractionEventModel(InteractionEventModel.EVENT_TYPE_INTERACTION, R.layout.cardsgame, v.getId()));
            } catch (Exception ex) {
            }

            //Comprobación de si el juego se ha acabado
            boolean win = true;

            // win stays true only while every card checked so far is face up, and once it is false
            // it stays false.
            for (int i = cardsDisplayed.length - 1; i >= 0; i--) {
                if (win && cardsDisplayed[i]) {
                    win = true;
                } else {
                    win = false;
                }
            }

            if (win) {
                endGame();
            }

            // showNext returns from the addition panel to the card grid.
            vSwitcher.showNext();

            //ocultamos el teclado.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(findViewById(R.id.viewSwitcher).getWindowToken(), 0);
        } else {
            // A wrong answer keeps the addition panel open so the player can try again.
            sumErrors++;

            try {
                il.log(new InteractionEventModel(InteractionEventModel.EVENT_TYPE_ERROR, R.layout.cardsgame, 0));
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Only a face-down card reacts. Trace: a click on position 3 sets prevCard1=3; a click on 7
     * sets prevCard2=7 and adds a memory error if the images differ; the next click (on 0) turns 3
     * and 7 back down if they differed, starts a new pair with prevCard1=0, and raises movements
     * to 1.
     */
    public void onCardClick(View v) {
        for (int i = cardsViews.length - 1; i >= 0; i--) {
            if (v.getId() == cardsViews[i].getId() && !cardsDisplayed[i]) {
                cardsDisplayed[i] = true;

                if (prevCard1 == -1) {
                    prevCard1 = i;
                } else if (prevCard2 == -1) {
                    prevCard2 = i;

                    // A match opens the addition task at once, and the matched cards stay face up.
                    if (cardsImages.get(prevCard1) == cardsImages.get(prevCard2)) {
                        goSum();
                    } else {
                        memErrors++;
                    }
                } else {
                    // A third click settles the previous pair: a mismatch is hidden again and
                    // logged as an error, and a match is logged as an interaction.
                    if (cardsImages.get(prevCard1) != cardsImages.get(prevCard2)) {
                        cardsDisplayed[prevCard2] = false;
                        cardsDisplayed[prevCard1] = false;
                        try {
                            il.log(new InteractionEventModel(InteractionEventModel.EVENT_TYPE_ERROR, R.layout.cardsgame, v.getId()));
                        } catch (Exception ex) {
                        }
                    } else {
                        try {
                            il.log(new InteractionEventModel(InteractionEventModel.EVENT_TYPE_INTERACTION, R.layout.cardsgame, v.getId()));
                        } catch (Exception ex) {
                        }
                    }

                    prevCard2 = -1;
                    prevCard1 = i;

                    if (++movements == MAX_MOVEMENTS) {
                        endGame();
                    }
                }
            }
        }
        // Redraws after every click, including clicks on cards that are already face up.
        updatecards();
    }

    
    @Override
	protected void onPause() {
		super.onPause();
		// A pause is logged only while a game is in progress, from the hiding thread until
		// endGame.
		if (isPlaying) {
			try {
				il.log(new InteractionEventModel(
						InteractionEventModel.EVENT_TYPE_PAUSE_TASK, R.layout.cardsgame, 0));
			} catch (Exception ex) {
			}
		}
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		// A resume is logged every time, whether or not a game is running.
		try {
			il.log(new InteractionEventModel(
					InteractionEventModel.EVENT_TYPE_RESUME_TASK, R.layout.cardsgame, 0));
		} catch (Exception ex) {
		}
	}
}
