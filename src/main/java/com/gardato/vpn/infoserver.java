/*
 * Shows a load reading from several monitor servers and a colour-coded total of those readings,
 * with banner and interstitial ads around them. Each fetchServerNStatus method raises the shared
 * pendingFetches counter and starts a thread. That thread waits 3 s, reads an HTTP response line
 * by line, posts a UI update that colours the first line into its TextView, and only then lowers
 * the counter. updateTotal polls the counter on its own thread and, once it reaches zero, parses
 * the seven views' text back into numbers, so the views are the only place the readings are kept.
 * onCreate and girar both start the fetches first and updateTotal second, and girar also spins the
 * refresh button.
 */
package com.gardato.vpn;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.gardato.sshservice.logger.ConnectionStatus;
import com.gardato.sshservice.logger.SkStatus;
import com.gardato.sshservice.tunnel.TunnelUtils;
import com.gardato.vpn.activities.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The listener interfaces named here are all implemented with empty bodies. The screen's real work
 * is driven from onCreate, the back button's own anonymous listener, and girar.
 */
public class infoserver extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, SkStatus.StateListener, PayloadGenerator.OnDismissListener {
    /**
     * Set by a successful load and set back to null after the ad is dismissed, fails to show or
     * fails to load. A non-null value is what lets showInterstitialAd show an ad instead of
     * starting a load.
     */
    private InterstitialAd interstitialAd;
    private ImageView backButton;
    /**
     * server1Text to server7Text each display one monitor's reading, wrapped in a colour tag.
     * updateTotal parses their displayed text, so whatever a fetch writes here, including the
     * blank fallback, decides whether the total can be computed.
     */
    private TextView server1Text;
    private TextView server2Text;
    private TextView server3Text;
    private TextView server4Text;
    private TextView server5Text;
    private TextView server6Text;
    private TextView server7Text;
    /**
     * Receives the summed total and a colour picked from it. It is written only when all seven
     * views parse as numbers.
     */
    private TextView resultText;
    /**
     * Used only as the target of the spin animation in girar.
     */
    private ImageView refreshButton;
    /**
     * Found in onCreate and loaded only when the network check there passes.
     */
    private AdView bannerAd;
    // Fetches started and not yet posted their reading. updateTotal waits for it to reach 0.
    private final AtomicInteger pendingFetches = new AtomicInteger();

    /**
     * Starts an asynchronous interstitial load. The result comes back through the callback below,
     * and the callback is what fills interstitialAd.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The full-screen callback is attached before the field can be used, so
                        // every ad that showInterstitialAd shows reports its dismissal or failure
                        // back here.
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the field after dismissal means the next
                                // showInterstitialAd call starts a new load rather than reusing an
                                // ad that has already been shown.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                loadInterstitialAd(); // Intentar cargar un nuevo anuncio
                                // Drops the ad that could not be shown. Any replacement reaches
                                // the field through the load started on the previous line.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Acción cuando se muestra el anuncio intersticial
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load just leaves the field null. No retry happens here, and the
                        // next showInterstitialAd call starts another load.
                        interstitialAd = null;
                    }
                });
    }



    // Monitor1
    private void fetchServer1Status() {
        // Collects every line of the response body on the worker thread. Only index 0 is read
        // later, and the list stays empty when the sleep, the connection or the read fails.
        final ArrayList<String> responseLines = new ArrayList<>();
        // Incremented on the calling thread before the worker starts, so an updateTotal started
        // right after this call already sees a count above zero and waits.
        pendingFetches.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fixed 3 s pause before connecting. updateTotal waits until every fetch has
                    // posted its reading, so it reads the views after this pause.
                    Thread.sleep(3000); // Simula un retraso
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://monitor1.vpn.example:8888/server/online").openConnection();
                    // Only the connect phase is bounded, to 3000 ms. A timeout or any other
                    // failure ends up in the catch below and leaves responseLines as it was.
                    urlConnection.setConnectTimeout(3000);
                    // getInputStream sends the request. An HTTP error status makes it throw, so an
                    // error response never reaches responseLines and the view gets the fallback.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        responseLines.add(line);
                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    // A failure is only logged, and control falls through so the view is still
                    // updated (with the fallback) and the counter is still lowered.
                    Log.d("MyTag", e.toString());
                }

                // This post is queued before the decrement below, and updateTotal posts its own
                // snapshot only after seeing zero. The UI thread therefore runs this update before
                // reading the views.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // get(0) throws on an empty list, which is the case after any fetch
                            // failure. The catch below then shows the fallback instead of a
                            // reading.
                            String greenText = wrapColor(responseLines.get(0), "#228b22");
                            String amberText = wrapColor(responseLines.get(0), "#ffbc40");
                            String redText = wrapColor(responseLines.get(0), "#FF0000");
                            // Only the first line is parsed, and it must be a plain integer. A
                            // value such as "12ms", a blank line or a number beyond the int range
                            // throws NumberFormatException and takes the fallback path.
                            int monitorValue = Integer.parseInt(responseLines.get(0));

                            // These checks are not chained, so a later match overwrites an earlier
                            // one. Below 100 shows green, 100 and above amber, and 200 and above
                            // red. For example, 250 sets amber and then red.
                            if (monitorValue < 100){
                                server1Text.setText(Html.fromHtml(" " +greenText));
                            } if(monitorValue >= 100){
                                server1Text.setText(Html.fromHtml(" " +amberText));
                            } if(monitorValue >= 200){
                                server1Text.setText(Html.fromHtml(" " + redText));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The fallback is an empty string in its own colour, so the view shows
                            // nothing. updateTotal's parse of that view then fails and the total
                            // is not updated.
                            String fallbackText = wrapColor("", "#0256a4");
                            server1Text.setText(Html.fromHtml(" " + fallbackText));
                        }
                    }
                });
                // The counter is lowered only after the UI update is queued. Moving this line
                // above the post could let updateTotal read the view before the new reading lands.
                pendingFetches.decrementAndGet();
            }
        }).start();
    }
    // Monitor 2
    private void fetchServer2Status() {
        // Same sequence as fetchServer1Status, with the second endpoint and server2Text as the
        // target. Keep the increment and decrement paired in the same way, or updateTotal waits
        // forever or reads too early.
        final ArrayList<String> responseLines = new ArrayList<>();
        pendingFetches.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt during this sleep throws, skips the request, and still leads to
                    // the fallback and the decrement below.
                    Thread.sleep(3000); // Simula un retraso
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://monitor2.vpn.example:8888/server/online").openConnection();
                    // No read timeout is set, and HttpURLConnection's default read timeout is
                    // zero, meaning unlimited. A server that accepts the connection but never
                    // answers keeps this thread, and the pending count, alive, which holds back
                    // updateTotal.
                    urlConnection.setConnectTimeout(3000);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        responseLines.add(line);
                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.d("MyTag", e.toString());
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Same thresholds as monitor 1: below 100 green, 100 and above amber,
                            // 200 and above red, with the last match winning.
                            String greenText = wrapColor(responseLines.get(0), "#228b22");
                            String amberText = wrapColor(responseLines.get(0), "#ffbc40");
                            String redText = wrapColor(responseLines.get(0), "#FF0000");
                            int monitorValue = Integer.parseInt(responseLines.get(0));

                            if (monitorValue < 100){
                                server2Text.setText(Html.fromHtml(" " +greenText));
                            } if(monitorValue >= 100){
                                server2Text.setText(Html.fromHtml(" " +amberText));
                            } if(monitorValue >= 200){
                                server2Text.setText(Html.fromHtml(" " + redText));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String fallbackText = wrapColor("", "#0256a4");
                            server2Text.setText(Html.fromHtml(" " + fallbackText));
                        }
                    }
                });
                // Lowered after the UI post, as in fetchServer1Status.
                pendingFetches.decrementAndGet();
            }
        }).start();
    }

    // Monitor 3

    private void fetchServer3Status() {
        // Third endpoint, written to server3Text; the flow and counter handling match
        // fetchServer1Status.
        final ArrayList<String> responseLines = new ArrayList<>();
        pendingFetches.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000); // Simula un retraso
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://monitor3.vpn.example:8888/server/online").openConnection();
                    urlConnection.setConnectTimeout(3000);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        responseLines.add(line);
                    }
                    // Reached only after the whole body has been read. A failure partway through
                    // the read skips this close and goes straight to the catch.
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.d("MyTag", e.toString());
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String greenText = wrapColor(responseLines.get(0), "#228b22");
                            String amberText = wrapColor(responseLines.get(0), "#ffbc40");
                            String redText = wrapColor(responseLines.get(0), "#FF0000");
                            int monitorValue = Integer.parseInt(responseLines.get(0));

                            // Trace: a reading of 99 matches only the first check and stays green,
                            // while exactly 100 skips it and becomes amber.
                            if (monitorValue < 100){
                                server3Text.setText(Html.fromHtml(" " + greenText));
                            } if(monitorValue >= 100){
                                server3Text.setText(Html.fromHtml(" " + amberText));
                            } if(monitorValue >= 200){
                                server3Text.setText(Html.fromHtml(" " + redText));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String fallbackText = wrapColor("", "#0256a4");
                            server3Text.setText(Html.fromHtml(" " + fallbackText));
                        }
                    }
                });
                // Lowered after the UI post, as in fetchServer1Status.
                pendingFetches.decrementAndGet();
            }
        }).start();
    }

    // Monitor 4
    private void fetchServer4Status() {
        // Fourth endpoint, written to server4Text; same flow and counter handling as
        // fetchServer1Status.
        final ArrayList<String> responseLines = new ArrayList<>();
        pendingFetches.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000); // Simula un retraso
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://monitor4.vpn.example:8888/server/online").openConnection();
                    urlConnection.setConnectTimeout(3000);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        responseLines.add(line);
                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.d("MyTag", e.toString());
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String greenText = wrapColor(responseLines.get(0), "#228b22");
                            String amberText = wrapColor(responseLines.get(0), "#ffbc40");
                            String redText = wrapColor(responseLines.get(0), "#FF0000");
                            int monitorValue = Integer.parseInt(responseLines.get(0));

                            // Trace: a reading of 199 ends amber, and exactly 200 passes the amber
                            // check and is then overwritten with red.
                            if (monitorValue < 100){
                                server4Text.setText(Html.fromHtml(" " + greenText));
                            } if(monitorValue >= 100){
                                server4Text.setText(Html.fromHtml(" " + amberText));
                            } if(monitorValue >= 200){
                                server4Text.setText(Html.fromHtml(" " + redText));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String fallbackText = wrapColor("", "#0256a4");
                            server4Text.setText(Html.fromHtml(" " + fallbackText));
                        }
                    }
                });
                // Lowered after the UI post, as in fetchServer1Status.
                pendingFetches.decrementAndGet();
            }
        }).start();
    }

    // Monitor 5
    private void fetchServer5Status() {
        // Fifth endpoint, written to server5Text; same flow and counter handling as
        // fetchServer1Status.
        final ArrayList<String> responseLines = new ArrayList<>();
        pendingFetches.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000); // Simula un retraso
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://monitor5.vpn.example:8888/server/online").openConnection();
                    urlConnection.setConnectTimeout(3000);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        responseLines.add(line);
                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.d("MyTag", e.toString());
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String greenText = wrapColor(responseLines.get(0), "#228b22");
                            String amberText = wrapColor(responseLines.get(0), "#ffbc40");
                            String redText = wrapColor(responseLines.get(0), "#FF0000");
                            int monitorValue = Integer.parseInt(responseLines.get(0));

                            // Negative readings and zero satisfy the first check only, so they
                            // show green.
                            if (monitorValue < 100){
                                server5Text.setText(Html.fromHtml(" " + greenText));
                            } if(monitorValue >= 100){
                                server5Text.setText(Html.fromHtml(" " + amberText));
                            } if(monitorValue >= 200){
                                server5Text.setText(Html.fromHtml(" " + redText));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String fallbackText = wrapColor("", "#0256a4");
                            server5Text.setText(Html.fromHtml(" " + fallbackText));
                        }
                    }
                });
                // Lowered after the UI post, as in fetchServer1Status.
                pendingFetches.decrementAndGet();
            }
        }).start();
    }

    // Monitor 6
    private void fetchServer6Status() {
        // Sixth endpoint, written to server6Text; same flow and counter handling as
        // fetchServer1Status.
        final ArrayList<String> responseLines = new ArrayList<>();
        pendingFetches.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000); // Simula un retraso
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://monitor6.vpn.example:8888/server/online").openConnection();
                    urlConnection.setConnectTimeout(3000);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        responseLines.add(line);
                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.d("MyTag", e.toString());
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String greenText = wrapColor(responseLines.get(0), "#228b22");
                            String amberText = wrapColor(responseLines.get(0), "#ffbc40");
                            String redText = wrapColor(responseLines.get(0), "#FF0000");
                            // Extra response lines after the first are ignored, so a body of "80"
                            // followed by "500" shows 80 in green.
                            int monitorValue = Integer.parseInt(responseLines.get(0));

                            if (monitorValue < 100){
                                server6Text.setText(Html.fromHtml(" " + greenText));
                            } if(monitorValue >= 100){
                                server6Text.setText(Html.fromHtml(" " + amberText));
                            } if(monitorValue >= 200){
                                server6Text.setText(Html.fromHtml(" " + redText));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String fallbackText = wrapColor("", "#0256a4");
                            server6Text.setText(Html.fromHtml(" " + fallbackText));
                        }
                    }
                });
                // Lowered after the UI post, as in fetchServer1Status.
                pendingFetches.decrementAndGet();
            }
        }).start();
    }

    // Monitor 7
    private void fetchServer7Status() {
        // Seventh endpoint, written to server7Text; same flow and counter handling as
        // fetchServer1Status.
        final ArrayList<String> responseLines = new ArrayList<>();
        pendingFetches.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000); // Simula un retraso
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://monitor7.vpn.example:8888/server/online").openConnection();
                    urlConnection.setConnectTimeout(3000);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        responseLines.add(line);
                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.d("MyTag", e.toString());
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String greenText = wrapColor(responseLines.get(0), "#228b22");
                            String amberText = wrapColor(responseLines.get(0), "#ffbc40");
                            String redText = wrapColor(responseLines.get(0), "#FF0000");
                            // A reading of 1000 passes all three checks and ends red, because each
                            // check overwrites the previous colour.
                            int monitorValue = Integer.parseInt(responseLines.get(0));

                            if (monitorValue < 100){
                                server7Text.setText(Html.fromHtml(" " + greenText));
                            } if(monitorValue >= 100){
                                server7Text.setText(Html.fromHtml(" " + amberText));
                            } if(monitorValue >= 200){
                                server7Text.setText(Html.fromHtml(" " + redText));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String fallbackText = wrapColor("", "#0256a4");
                            server7Text.setText(Html.fromHtml(" " + fallbackText));
                        }
                    }
                });
                // Lowered after the UI post, as in fetchServer1Status.
                pendingFetches.decrementAndGet();
            }
        }).start();
    }

    /**
     * Shows the ad if one is loaded. Otherwise it only starts a load, so nothing is shown on this
     * call, and a later call can show the ad once it arrives.
     */
    private void showInterstitialAd() {
        // Verificar si el anuncio intersticial está cargado antes de mostrarlo
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // Intentar cargar un nuevo anuncio intersticial
            loadInterstitialAd();
        }
    }

    /**
     * Starts false, which sends girar into the random-spin branch.
     */
    boolean rotated = false;
    /**
     * Reruns the same fetch-then-total sequence as onCreate and then animates the refresh button.
     */
    public void girar(View view) {
        fetchServer1Status();
        fetchServer2Status();
        fetchServer3Status();
        fetchServer1Status();
        fetchServer4Status();
        fetchServer5Status();
        fetchServer6Status();
        fetchServer7Status();
        // Called after all fetch calls so that every increment has happened before the polling
        // thread first checks the counter.
        updateTotal();

        if (rotated) {
            // Reduces the stored angle to one turn, for example 1360 becomes 280, so this branch's
            // animation would run from 280 up to 360.
            rotationAngle = rotationAngle % 360;
            RotateAnimation rotateAnimation = new RotateAnimation(rotationAngle, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            // nextInt(3600) gives 0 to 3599, so the angle is 360 to 3959 degrees: at least one
            // full turn and just under eleven. For example, a draw of 1000 gives 1360 degrees,
            // about 3.8 turns over the 3600 ms below.
            rotationAngle = random.nextInt(3600) + 360;

            RotateAnimation rotateAnimation = new RotateAnimation(0, rotationAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(3600);
            rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            // With fill-after set, the button stays at the final angle; 1360 degrees leaves it
            // visually turned 280 degrees.
            refreshButton.startAnimation(rotateAnimation);
        }
    }

    /**
     * Holds the last spin angle between girar calls. random supplies the spin amount.
     */
    int rotationAngle;
    Random random = new Random();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, which return views from
        // it.
        setContentView(R.layout.infoserver);

        backButton = findViewById(R.id.atras);
        // The back button opens SocketClayMainActivity and then calls showInterstitialAd.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Crear un Intent para iniciar SocketClayMainActivity
                Intent intent = new Intent(infoserver.this, SocketClayMainActivity.class);
                // Iniciar la actividad
                startActivity(intent);
                // Nothing in onCreate loads an interstitial, so the first press only starts a
                // load, and an ad can appear on a later press.
                showInterstitialAd();
            }
        });

        // These lookups finish before any fetch starts, so the posted UI updates and updateTotal
        // find the fields set.
        server1Text = findViewById(R.id.srv1);
        server2Text = findViewById(R.id.srv2);
        server3Text = findViewById(R.id.srv3);
        server4Text = findViewById(R.id.srv4);
        server5Text = findViewById(R.id.srv5);
        server6Text = findViewById(R.id.srv6);
        server7Text = findViewById(R.id.srv7);
        resultText = findViewById(R.id.resultado1);
        refreshButton = findViewById(R.id.btnRefrescar);

        // Monitores
        fetchServer1Status();
        fetchServer2Status();
        fetchServer3Status();
        fetchServer1Status();
        fetchServer4Status();
        fetchServer5Status();
        fetchServer6Status();
        fetchServer7Status();
        // Started right after the fetches. It reads the views once no request is still running.
        updateTotal();
        bannerAd = findViewById(R.id.adBannerMainView);
        // The banner is requested only when TunnelUtils reports the device online. Otherwise it is
        // left as the layout defines it.
        if (TunnelUtils.isNetworkOnline(infoserver.this)) {
            bannerAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // Makes the banner visible only once an ad has actually loaded.
                    if (bannerAd != null) {
                        bannerAd.setVisibility(View.VISIBLE);
                    }
                }

            });
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);

        }

    }


    /**
     * Builds a font tag around the text for Html.fromHtml, for example wrapColor("42", "#228b22")
     * gives <font color=#228b22>42</font>. The text is inserted as is, so markup characters in a
     * reading are treated as HTML.
     */
    private String wrapColor(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Required by View.OnClickListener, but empty.
     */
    @Override
    public void onClick(View view) {

    }
    /**
     * Adds up the seven displayed readings and colours the total. It is one snapshot taken once
     * every fetch has posted its reading.
     */
    private void updateTotal() {
        // Waits on a worker thread so the 100 ms polling never blocks the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each fetch posts its reading before it counts itself done, so the readings
                    // are on screen before this snapshot, however long the monitors take.
                    while (pendingFetches.get() > 0) {
                        // Polls every 100 ms. Since every fetch sleeps 3 s before connecting, the
                        // total appears no sooner than about 3 s after the call, plus the slowest
                        // request.
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    // An interrupt ends the wait early and the snapshot still runs, possibly
                    // before some readings have landed.
                    Log.d("MyTag", e.toString());
                }
                // Reading and writing the views has to happen on the UI thread, so the snapshot is
                // posted there rather than done in the worker.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Each view's text is parsed as an int. A blank fallback view or any
                            // non-numeric text throws, the catch below swallows it, and resultText
                            // keeps its previous value and colour.
                            int server1 = Integer.parseInt(server1Text.getText().toString());
                            int server2 = Integer.parseInt(server2Text.getText().toString());
                            int server3 = Integer.parseInt(server3Text.getText().toString());
                            int server4 = Integer.parseInt(server4Text.getText().toString());
                            int server5 = Integer.parseInt(server5Text.getText().toString());
                            int server6 = Integer.parseInt(server6Text.getText().toString());
                            int server7 = Integer.parseInt(server7Text.getText().toString());

                            // Because the sum comes from what is displayed, a failed monitor
                            // blocks the whole total rather than counting as zero.
                            int sum = server1 + server2 + server3 + server4 + server5 + server6 + server7;
                            String totalText = String.valueOf(sum);

                            // These checks are not chained, so the highest threshold reached sets
                            // the final colour. A total of 280 passes 100, 150 and 200 and
                            // ends at #e6d22c. A total below 100 shows in #4be62c.
                            if (sum < 100) {
                                // 4be62c
                                resultText.setTextColor(Color.parseColor("#4be62c"));
                                resultText.setText(totalText);
                            } if (sum >= 100) {
                                // a7e62c
                                resultText.setTextColor(Color.parseColor("#a7e62c"));
                                // Exactly 100 lands on this colour, and 149 stays here because the
                                // next check needs 150.
                                resultText.setText(totalText);
                            } if (sum >= 150) {
                                // c5e62c
                                resultText.setTextColor(Color.parseColor("#c5e62c"));
                                resultText.setText(totalText);
                            } if (sum >= 200) {
                                // e6d22c
                                resultText.setTextColor(Color.parseColor("#e6d22c"));
                                resultText.setText(totalText);
                            } if (sum >= 300) {
                                // e6b82c
                                resultText.setTextColor(Color.parseColor("#e6b82c"));
                                // Trace: 650 passes every check up to 500 but not 700, so it ends
                                // at #e6582c.
                                resultText.setText(totalText);
                            } if (sum >= 400) {
                                // e69e2c
                                resultText.setTextColor(Color.parseColor("#e69e2c"));
                                resultText.setText(totalText);
                            } if (sum >= 500) {
                                // e6582c
                                resultText.setTextColor(Color.parseColor("#e6582c"));
                                resultText.setText(totalText);
                            } if (sum >= 700) {
                                // e63e2c
                                resultText.setTextColor(Color.parseColor("#e63e2c"));
                                resultText.setText(totalText);
                            }

                        } catch (Exception e) {
                            // Parse failures end here without touching resultText.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Required by CompoundButton.OnCheckedChangeListener; it does nothing here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Required by RadioGroup.OnCheckedChangeListener; it does nothing here.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Required by PayloadGenerator.OnDismissListener; the message is ignored.
     */
    @Override
    public void onDismiss(String msg) {

    }

    /**
     * Required by SkStatus.StateListener; connection state changes do not affect this screen.
     */
    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent) {

    }
}
