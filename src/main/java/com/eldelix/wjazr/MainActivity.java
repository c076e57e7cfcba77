/*
 * Plays one of two bundled sounds from two image buttons that toggle play and stop on a single
 * shared MediaPlayer, changing the pressed button's image to show its state. On start it vibrates,
 * prepares the first sound, loads a banner ad and requests an interstitial, which every button
 * press requests and shows again. The back key is swallowed, so leaving goes through exit(), whose
 * View parameter matches the signature Android uses for a click handler named in a layout.
 */
package com.eldelix.wjazr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
    ImageButton firstButton,secondButton;
    /**
     * The one player both listeners replace in turn; onDestroy releases whichever instance is
     * current at that moment.
     */
    MediaPlayer player;
    AdRequest adReq;
    InterstitialAd interstitial;
    AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /* الاهتزاز عند تشغيل البرنامج */
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is in milliseconds, so the device buzzes for half a second at each creation
        // of the activity.
        v.vibrate(500);

        /* نسجل الصوت جزر في المصدر  */
        player= MediaPlayer.create(MainActivity.this,R.raw.jzaer);

        /* تفعيل الإعلانات Google AdMob */
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Kept in a field so both listeners can reuse this same request when they reload the
        // interstitial.
        adReq = new AdRequest.Builder().build();
        interstitial.loadAd(adReq);
        interstitial.show();



        firstButton=findViewById(R.id.button);
        firstButton.setOnClickListener(new FirstButtonListener());

        secondButton=findViewById(R.id.button1);
        secondButton.setOnClickListener(new SecondButtonListener());
    }

    @Override
    protected void onDestroy() {
        // Frees the current player's native resources before the activity goes away.
        player.release();
        super.onDestroy();
    }

    public void exit(View v) {
        AlertDialog.Builder quitDialog=new AlertDialog.Builder(this);
        quitDialog.setTitle("انهاء الاتصال !");
        quitDialog.setIcon(R.drawable.app);
        quitDialog.setMessage("انهاء الاتصال بعمليات الشرطة ؟");
        quitDialog.setPositiveButton("نعم !", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the user to the home screen, then finishes this activity and ends the
                // whole process with System.exit.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
                MainActivity.this.finish();
                System.exit(0);

            }
        });
        quitDialog.setNegativeButton("تطبيقاتنا !", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the developer's store page in whatever app handles the view intent, then
                // shows a toast over it.
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Demo+Developer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "قيمنا لطفاً !", Toast.LENGTH_LONG).show();
            }
        });
        quitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it never reaches the default handling that would
        // finish the activity; every other key keeps its normal behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        else{

            return super.onKeyDown(keyCode, event);
        }

    }
    private class FirstButtonListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Both buttons share the one player, so this branch stops whichever sound is
            // playing, even if the other button started it.
            if(player.isPlaying()){
                player.stop();
                interstitial.loadAd(adReq);
                interstitial.show();
                // This image marks the first button as stopped.
                firstButton.setImageResource(R.drawable.sector10);
            }

            else{
                // A stopped MediaPlayer cannot start again without being prepared, so the old one
                // is released and a fresh one is created from the resource.
                player.release();
                player=MediaPlayer.create(MainActivity.this, R.raw.jzaer);
                firstButton.setImageResource(R.drawable.sector1);
                player.start();
                interstitial.loadAd(adReq);
                interstitial.show();
            }
        }
    }

    private class SecondButtonListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Same toggle as the first listener, but a new player here loads the second sound, and
            // only this button's image changes.
            if(player.isPlaying()){
                player.stop();
                interstitial.loadAd(adReq);
                interstitial.show();
                secondButton.setImageResource(R.drawable.sector20);
            }

            else{
                player.release();
                player=MediaPlayer.create(MainActivity.this, R.raw.pol);
                secondButton.setImageResource(R.drawable.sector2);
                player.start();
                interstitial.loadAd(adReq);
                interstitial.show();
            }
        }
    }


}
