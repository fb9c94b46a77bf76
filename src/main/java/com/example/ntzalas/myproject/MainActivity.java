/*
 * Runs a map-based run tracker and a music player on one screen. The Start, Pause, Resume and Stop
 * buttons set a group of int flags (goforrun, d, z, s) and a Chronometer thread. On each fix,
 * onLocationChanged reads those flags to place the start marker, add accurate movement to the
 * distance, speed, altitude and MET totals, and take kilometre splits. Once Stop has set z to 1,
 * it places the end marker, writes the run's figures to the "the_z" preferences and opens
 * Statistics. The run flags and the timer state are written to preferences in onStop and
 * saveInstance and read back by loadInstance in onStart and onResume, so a run survives the screen
 * being left. A playlist read from DBHandler drives a MediaPlayer with its own buttons, and a
 * background task warns when a web request does not succeed.
 */
package com.example.ntzalas.myproject;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Is its own map callback, Google API client listener and fused-location listener, so every
 * callback and every button listener below reads and writes the same fields of this one instance.
 */
public class MainActivity extends AppCompatActivity implements
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener{
    TextView mTvTimer;
    TextView mTvSpeed;
    TextView mTvDistance;
    TextView mTvAltitude;
    TextView mTvDistperkm;
    TextView songNameView;
    TextView username;
    TextView tvname;
    Chronometer mChrono;
    NotificationCompat.Builder notification;
    Button mBtnStart,mBtnStop,mBtnPause,mBtnResume;
    Button addsongs;
    ImageView pic;
    List<DBHelper> current_song_list;
    DBHandler db;
    DBHistoryHandler dbhistory;
    List<DBHistoryHelper> allhistory;
    SongsHandler sh;
    ListView songView;
    Data songs;
    Data historydata;
    TextView songtext;
    Thread mThreadChrono;
    Context mContext;
    LinearLayout screen;
    SupportMapFragment mapFrag;
    /**
     * Keys for the timer state that saveInstance writes and loadInstance reads, all in the
     * activity's own preferences file.
     */
    public static final String CHRONO_WAS_RUNNING = "CHRONO_WAS_RUNNING";
    public static final String TV_TIMER_TEXT = "TV_TIMER_TEXT";
    public static final String START_TIME = "START_TIME";

    ImageButton next,back,stop,start,pause;

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    protected ActionBarDrawerToggle mDrawerToggle;
    SharedPreferences shapreferences;
    private GoogleApiClient googleApiClient;
    private LatLng lastKnownLatLng;
    GoogleMap mGoogleMap;
    LocationRequest mLocationRequest;
    Location mLastLocation;
    double latA,longA;
    double roundlatA,roundlongA;
    AlertDialog alertDialog;
    String altitude,enddistance,endspeed;

    double caloriestime;
    private Polyline gpsTrack;
    Marker mCurrLocationMarker;
    Marker mCurrLocationMarker1;

    double moveDistance=0,nextSplitKm=1,fixMets=0;
    /**
     * Epoch-millisecond timestamps. firsttime is the time of the previous accurate fix, first the
     * start of the current split, firstcalories the start of the run for calories, firsttostats
     * the run start stored for Statistics, and endtime the end of the run. avertime is the length
     * of the latest split.
     */
    long firsttime,firsttostats,timecalories,first,firstcalories,totaltime,avertime,endtime;
    /**
     * goforrun is 1 while fixes are counted. d is 0 until the start point is set, and again after
     * a Stop with distance. z picks the start block (0) or the end block (1). mark1 and mark2
     * record a drawn start or end marker. weak limits the weak-GPS dialog to one per run. spround
     * and Altround note that the speed and altitude extremes have been seeded. invaled marks a run
     * stopped with no distance. count drives the clearing of the old track on Start.
     */
    int songIndex=1,ps=0,st=0,gpsstart=0,goforrun=0,weak=0,spround=0,Altround=0,s=0,d=0,z=0,mark1=0,mark2=0,not=0,countav=0,invaled=0,calorweight=0;
    int count=0;
    boolean exist=false,mplcreate=false;
    /**
     * Running figures: distance in km, speed in km/h capped at 30, and Altitude rounded to
     * centimetres. Once seeded, the min and max values leave out zero readings.
     */
    double distance=0,speed=0,Altitude=0,maxspeed=0,minspeed=0,allaverage=0,maxaltitude=0,minaltitude=0;
    /**
     * averagetime is the latest split shown on screen and sendtime the mean split stored for
     * Statistics, both HH:MM:SS strings from timeperkm. ttime is the run time built at the end.
     * gender and myname are reread from the default preferences on each fix.
     */
    String averagetime="00:00",ttime,sendtime,gender="1",myname="John Smith";
    private AdView mAdView;
    private ImageView viewanim;
    ImageView qImageView;
    private MediaPlayer mpl;
    /**
     * twice is the double-Back exit window: true for one second after a Back press.
     */
    boolean twice=false,twice1=false,twice2=false,doubleBackToExitPressedOnce = false;


    int songsint=0,value=-1;
    private AnimationDrawable frameAnimation;
    private static final int REQUEST_CODE_PERMISSION = 12;
    private long mLastClickTime = 0,mLastClickTimepause=0;
    int tap=1,profil,gosong=0,CountMets=0;
    double Mets=0,cal=0,Kcal=0,Kcal1=0,accuracySum=0;
    int accuracyCount=0;
    long avtime=0;

    /**
     * The order matters: onCreate checks these by index 0 to 5, and onRequestPermissionsResult
     * expects six results.
     */
    String[] mPermission = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private MyAsyncTask mTask;
    /**
     * True while mChrono has a live thread or no timer exists. False only between Pause and the
     * next Start, Resume or Stop.
     */
    boolean chronoThreadLive=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views inflated below.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        db = new DBHandler(this);
        dbhistory = new DBHistoryHandler(this);
        allhistory=new ArrayList<DBHistoryHelper>();
        mContext = this;
        // Asks for all six permissions at once when any one is missing. The answer arrives later
        // in onRequestPermissionsResult while the setup below goes on.
        try {
            if ((ActivityCompat.checkSelfPermission(this, mPermission[0]) != PackageManager.PERMISSION_GRANTED)
                    || (ActivityCompat.checkSelfPermission(this, mPermission[1]) != PackageManager.PERMISSION_GRANTED)
                    || (ActivityCompat.checkSelfPermission(this, mPermission[2]) != PackageManager.PERMISSION_GRANTED)
                    || (ActivityCompat.checkSelfPermission(this, mPermission[3]) != PackageManager.PERMISSION_GRANTED)
                    || (ActivityCompat.checkSelfPermission(this, mPermission[4]) != PackageManager.PERMISSION_GRANTED)
                    || (ActivityCompat.checkSelfPermission(this, mPermission[5]) != PackageManager.PERMISSION_GRANTED))
                ActivityCompat.requestPermissions(this, mPermission, REQUEST_CODE_PERMISSION);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // The home button shows a menu icon, and onOptionsItemSelected opens the drawer when it is
        // tapped.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBar ab=getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.menu_slide);
        ab.setDisplayHomeAsUpEnabled(true);
        // This frame animation is started by Start and Resume and stopped by Stop and Pause.
        viewanim = (ImageView) findViewById(R.id.imageView);
        viewanim.setBackgroundResource(R.drawable.frame_animation_list);
        frameAnimation = (AnimationDrawable) viewanim.getBackground();

        DrawerLayoutInstaller.from(this).drawerRoot(R.layout.drawer_root)
                .withNavigationIconToggler(toolbar)
                .drawerListener(new DrawerLayout.SimpleDrawerListener() {}).build();
        NavigationView navigationView = (NavigationView) findViewById(R.id.vNavigation);
        final DrawerLayout layout1= (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawerLayout = layout1;
        // Each drawer entry opens another screen. The songs entry also sets gosong to 0, so
        // onResume reloads the playlist on return, and it stops the player if it is playing.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id= menuItem.getItemId();
                switch(id) {
                    case(R.id.menu_about):
                        Intent intent2 = new Intent(MainActivity.this, WelcomeActivity.class);
                        startActivity(intent2);
                        break;
                    case(R.id.menu_songs):
                        Intent in=new Intent(getBaseContext(),SongsHandler.class);
                        startActivity(in);
                        SharedPreferences prefsong = MainActivity.this.getPreferences(Activity.MODE_PRIVATE);
                        SharedPreferences.Editor edisong = prefsong.edit();
                        edisong.putInt("gosong", 0);
                        edisong.apply();
                        // The player is only touched when the list has songs; current_song_list is
                        // already filled in onResume before the drawer can be used.
                        if(current_song_list.size()!=0) {
                            if(mpl.isPlaying())
                                mpl.stop();

                            if(isFinishing()) {
                                mpl.stop();
                                mpl.release();
                            }
                        }
                        break;
                    case(R.id.menu_stats):
                        Intent intentstatistics = new Intent(MainActivity.this, Statistics.class);
                        startActivity(intentstatistics);
                        break;
                    case(R.id.menu_hist):
                        Intent inte=new Intent(getBaseContext(),History.class);
                        startActivity(inte);
                        break;
                    case(R.id.menu_wheather):
                        Intent intentweather = new Intent(getBaseContext(), Third_activity.class);
                        startActivity(intentweather);
                        break;
                }
                return true;
            }
        });

        screen=(LinearLayout)findViewById(R.id.screen);
        start=(ImageButton)findViewById(R.id.imageButton6);
        pause=(ImageButton)findViewById(R.id.imageButton11);
        stop=(ImageButton)findViewById(R.id.imageButton8);
        next=(ImageButton)findViewById(R.id.imageButton9);
        back=(ImageButton)findViewById(R.id.imageButton10);

        // The map arrives later in onMapReady, which sets mGoogleMap and the track polyline.
        mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFrag.getMapAsync(this);

        // The client is only built here. onStart connects it, and onConnected then starts location
        // updates.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        mBtnStart = (Button) findViewById(R.id.start_button);
        mBtnStop = (Button) findViewById(R.id.stop_button);
        mBtnPause =(Button) findViewById(R.id.pause_button);
        mBtnResume=(Button)findViewById(R.id.resume_button);

        // Only Start is visible at first. Start shows Stop and Pause, Pause swaps itself for
        // Resume, and Stop brings back Start alone.
        mBtnResume.setVisibility(View.GONE);
        mBtnStop.setVisibility(View.GONE);
        mBtnPause.setVisibility(View.GONE);

        pic = (ImageView)findViewById(R.id.photo);
        songtext=(TextView)findViewById(R.id.tvtext1);
        mTvTimer = (TextView) findViewById(R.id.tv_timer);
        mTvSpeed = (TextView) findViewById(R.id.tv_speed);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mTvAltitude = (TextView) findViewById(R.id.tv_altitude);
        mTvDistperkm = (TextView) findViewById(R.id.tv_distperkm);
        // gosong 0 makes onResume load the playlist once after creation.
        SharedPreferences prefsong = MainActivity.this.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor edisong = prefsong.edit();
        edisong.putInt("gosong", 0);
        edisong.apply();



        // A fresh activity clears the saved run state. END 1 tells loadInstance that these flags
        // are fresh rather than left by onStop. tap 1 makes Back ask for a second press, and
        // gpsstart 0 makes the first fix only arm the run logic.
        SharedPreferences prefstop = MainActivity.this.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor edistop = prefstop.edit();
        edistop.putInt("GOFORRUN", 0);
        edistop.putInt("D",0);
        edistop.putInt("END", 1);
        edistop.putInt("S",0);
        edistop.putInt("tap",1);
        edistop.putInt("gpsstart",0);
        edistop.apply();

        SharedPreferences prefclose=getSharedPreferences("stats", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edclose=prefclose.edit();
        edclose.putInt("close",0);
        edclose.apply();


        // apply updates the in-memory preferences at once, so this reads back the 0 just written.
        s=prefstop.getInt("S", -1);
        // "the_z" holds the figures Statistics is given. They are zeroed here and rewritten when a
        // run ends.
        SharedPreferences preflatlong=getSharedPreferences("the_z", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edlatlong=preflatlong.edit();
        edlatlong.putString("dis", String.valueOf(0));
        edlatlong.putLong("end", 0);
        edlatlong.putLong("first", 0);
        edlatlong.putString("distperkm", String.valueOf(0));
        edlatlong.putString("maxspeed", String.valueOf(0));
        edlatlong.putString("maxaltitude", String.valueOf(0));
        edlatlong.putString("minspeed", String.valueOf(0));
        edlatlong.putString("minaltitude", String.valueOf(0));
        edlatlong.putString("cal", String.valueOf(0));
        edlatlong.putString("calculation",String.valueOf(0));
        edlatlong.apply();


        // Start begins a new run. Every run flag and figure is reset, goforrun=1 lets fixes count,
        // and d=0 with z=0 makes the next fix past gpsstart drop the start marker.
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                twice1=false;twice2=false;
                frameAnimation.start();
                not=1;

                // The saved run state and the "the_z" figures are reset as in onCreate, except
                // that tap becomes 0, so Back sends the app home instead of exiting while a run is
                // on.
                final SharedPreferences preflatlong=getSharedPreferences("the_z", Activity.MODE_PRIVATE);
                final SharedPreferences.Editor edlatlong=preflatlong.edit();
                SharedPreferences prefstop = MainActivity.this.getPreferences(Activity.MODE_PRIVATE);
                SharedPreferences.Editor edistop = prefstop.edit();
                edistop.putInt("GOFORRUN", 0);
                edistop.putInt("D", 0);
                edistop.putInt("END", 1);
                edistop.putInt("S",0);
                edistop.putInt("tap",0);
                edistop.putInt("gpsstart",0);
                edistop.apply();

                edlatlong.putString("dis", String.valueOf(0));
                edlatlong.putLong("end", 0);
                edlatlong.putLong("first", 0);
                edlatlong.putString("distperkm", String.valueOf(0));
                edlatlong.putString("maxspeed", String.valueOf(0));
                edlatlong.putString("maxaltitude", String.valueOf(0));
                edlatlong.putString("minspeed", String.valueOf(0));
                edlatlong.putString("minaltitude", String.valueOf(0));
                edlatlong.putString("cal", String.valueOf(0));
                edlatlong.putString("calculation",String.valueOf(0));
                edlatlong.apply();


                mBtnStart.setVisibility(View.VISIBLE);

                // Back to the first split, at 1 km.
                nextSplitKm=1;
                count++;
                goforrun=1;
                s=1;
                d=0;
                z=0;
                spround=0;
                Altround=0;
                invaled=0;
                CountMets=0;
                distance=0;
                speed=0;
                Altitude=0;
                altitude="0.00";
                endspeed="0.00";
                enddistance="0.00";
                averagetime="00:00";
                mTvDistance.setText(enddistance);
                mTvSpeed.setText(endspeed);
                mTvAltitude.setText(altitude);
                mTvDistperkm.setText(averagetime);
                weak=0;

                // count is 1 after the first Start of this activity, and Stop sets it back to 1,
                // so it reaches 2 on every later Start. The previous run's markers and track are
                // then removed, and a new empty polyline replaces gpsTrack.
                if(count==2) {
                    if(mark1==1){
                        mCurrLocationMarker.remove();
                        mark1=0;
                    }
                    if(mark2==1){
                        gpsTrack.remove();
                        mCurrLocationMarker1.remove();
                        mark2=0;
                    }
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.RED);
                    polylineOptions.width(8);
                    polylineOptions.geodesic(true);
                    gpsTrack = mGoogleMap.addPolyline(polylineOptions);
                    count=1;
                }
                // A first Start, or one after Stop, has no timer, so a new Chronometer is made and
                // run on its own thread.
                if (mChrono==null)
                {mChrono = new Chronometer(mContext);
                    mThreadChrono = new Thread(mChrono);
                    mThreadChrono.start();
                    mChrono.start();}

                // Paused (chronoThreadLive false): the same timer continues on a fresh thread,
                // since Pause interrupted and dropped the old one.
                if (mChrono!=null &&(!chronoThreadLive))
                {
                    mThreadChrono = new Thread(mChrono);
                    mThreadChrono.start();
                    mChrono.start();
                    chronoThreadLive=true;

                }
                mBtnStart.setVisibility(View.GONE);
                mBtnStop.setVisibility(View.VISIBLE);
                mBtnPause.setVisibility(View.VISIBLE);
                // Posts the ongoing notification for the run.
                startNotification();


            }
        });

        // Stop ends the run. Saving tap as 1 makes Back ask for a second press again.
        mBtnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefstop = MainActivity.this.getPreferences(Activity.MODE_PRIVATE);
                SharedPreferences.Editor edistop = prefstop.edit();
                edistop.putInt("tap",1);
                edistop.apply();
                frameAnimation.stop();
                // A run with no distance is dropped. Its track and start marker are removed if
                // drawn. d=1 and goforrun=0 keep every run block in onLocationChanged from
                // running, and invaled=1 skips the end setup below.
                if(distance==0){
                    if(mark1==1){
                        gpsTrack.remove();
                        mCurrLocationMarker.remove();
                        mark1=0;
                    }
                    d=1;
                    z=0;
                    goforrun=0;
                    invaled=1;
                    Toast.makeText(MainActivity.this,"No Invaled Test", Toast.LENGTH_SHORT).show();
                }
                mBtnResume.setVisibility(View.GONE);
                mBtnStop.setVisibility(View.GONE);
                mBtnPause.setVisibility(View.GONE);
                mBtnStart.setVisibility(View.VISIBLE);
                // A run with distance is finished by the next fix. goforrun=1, d=0 and z=1 select
                // the end block in onLocationChanged, which draws the end marker, saves the
                // figures and opens Statistics. If that fix passes the accuracy test, it is also
                // counted before the end block runs, as goforrun is still 1.
                if(invaled==0 ) {
                    goforrun = 1;
                    s = 1;
                    d = 0;
                    z=1;
                }
                // count=1 makes the next Start clear this run's markers and track.
                count=1;
                // chronoThreadLive true means the timer thread is live and must be interrupted.
                // False means Pause already interrupted it and set the thread to null; the flag is
                // then set back to true, so the next Start makes just one new thread.
                if (chronoThreadLive  && mChrono!=null)
                {
                    mChrono.stop();
                    mThreadChrono.interrupt();
                    mThreadChrono=null;
                    mChrono=null;
                }
                else if (!chronoThreadLive && mChrono!=null)
                {
                    mChrono.stop();
                    mChrono=null;
                    chronoThreadLive=true;
                }

            }
        });

    // Pause stops counting: goforrun=0 skips every run block in onLocationChanged until Resume.
    // tap is set only on the field, so the saved tap stays 0 and Back still sends the app home.
    mBtnPause.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            frameAnimation.stop();
            goforrun=0;
            s=1;
            tap=0;
            mBtnPause.setVisibility(View.GONE);
            mBtnResume.setVisibility(View.VISIBLE);
            // Pause keeps mChrono so Resume can continue it. chronoThreadLive=false records that
            // its thread is gone.
            if (mChrono !=null &&chronoThreadLive) {
                mChrono.pause();
                mThreadChrono.interrupt();
                mThreadChrono=null;
                chronoThreadLive=false;
            }

        }});

    // Resume counts again from here. A new timer is made only if none exists; a paused timer gets
    // a new thread instead.
    mBtnResume.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            twice2=false;
            frameAnimation.start();
            mBtnPause.setVisibility(View.VISIBLE);
            mBtnResume.setVisibility(View.GONE);
            goforrun=1;
            s=1;
            tap=0;
            // The way walked while paused is not run: distance counts on from the latest fix.
            if(lastKnownLatLng!=null) {
                latA=lastKnownLatLng.latitude;
                longA=lastKnownLatLng.longitude;
            }
            if(mChrono==null) {
                mChrono = new Chronometer(mContext);
                mThreadChrono = new Thread(mChrono);
                mThreadChrono.start();
                mChrono.start();
            }
            if(mChrono!=null &&(!chronoThreadLive))
            {
                mThreadChrono = new Thread(mChrono);
                mThreadChrono.start();
                mChrono.start();
                chronoThreadLive=true;
            }
        }});

        // your_int_key 0 tells the loadInstance in onStart that this is a fresh start, so it drops
        // any timer and shows 00:00:00. saveInstance later sets the key to -1, so returns to the
        // screen restore the timer.
        saveInstancemain();
        // A newly built client is not connected until onStart calls connect, so onConnected is
        // what starts the updates then.
        if (googleApiClient.isConnected()) {
            startLocationUpdates();
        }
        ConnectivityManager conManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // Checks the internet in the background. After a 3 s wait, a web request must answer HTTP
        // 200, or a dialog warns that measures could be off.
        mTask = new MyAsyncTask();
        mTask.execute(conManager);


        // While no profile is saved (profil still 0), the settings screen opens first. onResume
        // runs the GPS settings check once profil is 1.
        SharedPreferences prefprofil = getSharedPreferences("profil_example", Activity.MODE_PRIVATE);
        profil = prefprofil.getInt("profil", 0);
        if(profil==0){
            Intent intentsettings= new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intentsettings);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // The grant results are matched against the six requested permissions, and either
                // outcome returns with no further step.
                if (!((grantResults.length == 6) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[2] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[3] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[4] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[5] == PackageManager.PERMISSION_GRANTED))) {
                }
                return;
        }
    }
    /**
     * Runs the connectivity check off the main thread. doInBackground returns whether the request
     * succeeded, and onPostExecute passes that to showToast on the main thread.
     */
    public  class MyAsyncTask extends AsyncTask<ConnectivityManager, String, Boolean> {

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Boolean doInBackground(ConnectivityManager... conManager)
        {
            publishProgress("Sleeping...");
            // If cancel(true) interrupts the sleep, the exception is printed and the check still
            // runs.
            try { Thread.sleep(3000); }
            catch (InterruptedException e) { e.printStackTrace();}
            catch (Exception e) { e.printStackTrace();}
            return hasActiveInternetConnection(conManager[0]);
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(Boolean result) { showToast(result);}

        /**
         * Returns true only when an active network exists and a request to a fixed web address
         * answers 200, with a 1.5 s connect timeout. Any IOException, including a timeout, gives
         * false.
         */
        public boolean hasActiveInternetConnection(ConnectivityManager cm) {
            if (isNetworkAvailable(cm)) {
                try {

                    HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
                    // Connection: close asks the server not to keep the connection open, and
                    // disconnect releases it once the code is read.
                    urlc.setRequestProperty("User-Agent", "Test");
                    urlc.setRequestProperty("Connection", "close");
                    urlc.setConnectTimeout(1500);
                    urlc.connect();
                    boolean ok = (urlc.getResponseCode() == 200);
                    urlc.disconnect();
                    return ok;
                } catch (IOException e) {
                    Log.e("", "Error checking internet connection", e);
                }
            }
            return false;
        }

        /**
         * Only checks that some network is active, not that it reaches the internet;
         * hasActiveInternetConnection does the rest.
         */
        private boolean isNetworkAvailable(ConnectivityManager cm) {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            return activeNetworkInfo != null;
        }


        /**
         * Shows an AlertDialog only when the check failed. On success the title stays empty and
         * nothing is shown.
         */
        private void showToast(Boolean internetworking) {
            String title="";
            String msg="";
                if (!internetworking) {
                    title="Internet not Working properly!";
                    msg="Measures could be invaled. Open your WiFi/mobile data.";
                }

            final String ftitle=title;
            final String message=msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!(ftitle.equals(""))) {
                            alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                            alertDialog.setTitle(ftitle);
                            alertDialog.setMessage(message);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        } });
                            alertDialog.show();
                        }

                    }
                });

        }
    }

    /**
     * Posts an ongoing notification with id 0, so each Start replaces the previous one. Tapping it
     * launches MainActivity with the launcher action and category.
     */
    protected void startNotification() {
        notification = new NotificationCompat.Builder(this);
        notification.setContentTitle("MusicPulse");
        notification.setContentText("Notification");
        notification.setSmallIcon(R.drawable.marker2);
        notification.setOngoing(true);

        Intent intent = new Intent(this, MainActivity.class);

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);
        notification.setContentIntent(pendingIntent);

        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        manager.notify(0, notification.build());

    }

    NotificationManager manager;
    /**
     * Sets the timer text on the UI thread, as Android views require, so it can be called from any
     * thread, such as the one mChrono runs on.
     */
    public void updateTimerText(final String timeAsText)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                mTvTimer.setText(timeAsText);
            }
        });
    }

    /**
     * Stores the timer so that loadInstance can rebuild it. your_int_key -1 marks that a restore
     * is wanted, the start time is kept only while the timer runs, and the shown text is kept
     * either way. value goes to my_prefs, which loadInstance reads back when END is 0.
     */
    private void saveInstance()
    {
        SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        SharedPreferences sp = getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("your_int_key", -1);
        edit.apply();

        SharedPreferences shapreferences= getSharedPreferences("my_prefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed2=shapreferences.edit();
        ed2.putInt("my_key", value);
        ed2.apply();

        // A paused or missing timer stores START_TIME 0, which loadInstance treats as nothing to
        // restart.
        if(mChrono!=null&& mChrono.isRunning())
        {
            editor.putBoolean(CHRONO_WAS_RUNNING, mChrono.isRunning());
            editor.putLong(START_TIME, mChrono.getStartTime());
        }
        else
        {
            editor.putBoolean(CHRONO_WAS_RUNNING, false);
            editor.putLong(START_TIME, 0);
        }
        editor.putString(TV_TIMER_TEXT, mTvTimer.getText().toString());
        editor.apply();
    }

    /**
     * Restores state in onStart and onResume. END 0 means onStop saved the run flags, so goforrun
     * and d are read back; END 1 means onCreate or Start wrote fresh zeros. your_int_key 0, set in
     * onCreate, drops the timer. Any other value restarts the timer from its saved start time, if
     * it was running and no timer exists.
     */
    private void loadInstance()
    {
        SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences prefstop = MainActivity.this.getPreferences(Activity.MODE_PRIVATE);
        int myIntValue = getPreferences(Activity.MODE_PRIVATE).getInt("your_int_key", -1);
        final int myEnd = prefstop.getInt("END", -1);
        if(myEnd==0) {
            goforrun = prefstop.getInt("GOFORRUN", 1);
            d = prefstop.getInt("D", 1);
            shapreferences= getSharedPreferences("my_prefs", Activity.MODE_PRIVATE);
            value=shapreferences.getInt("my_key", -1);
        }
        if(myEnd==1){
            goforrun = prefstop.getInt("GOFORRUN", 0);
            d = prefstop.getInt("D", 0);
            value=-1;
        }
        if(myIntValue!=0)
        {
            if(pref.getBoolean(CHRONO_WAS_RUNNING, false) )
            {
                long lastStartTime = pref.getLong(START_TIME, 0);
                // The mChrono==null test keeps a live timer from being replaced. A leftover thread
                // is interrupted first, so only one timer thread runs.
                if(lastStartTime != 0  && mChrono==null)
                {
                    if(mThreadChrono!=null)
                    {
                        mThreadChrono.interrupt();
                        mThreadChrono=null;
                    }
                    mChrono = new Chronometer(mContext, lastStartTime);
                    mThreadChrono = new Thread(mChrono);
                    mThreadChrono.start();
                    mChrono.start();
                }
            }
            String oldTvTimerText = pref.getString(TV_TIMER_TEXT, "");
            if(!oldTvTimerText.isEmpty())
                mTvTimer.setText(oldTvTimerText);

        }
        if(myIntValue==0)
        {
            if(mThreadChrono!=null)
            {
                mThreadChrono.interrupt();
                mThreadChrono=null;
            }
            mChrono=null;
            mTvTimer.setText("00:00:00");
        }
    }

    /**
     * Asks the system whether the location settings meet a high-accuracy request. When the user
     * can fix them, a system dialog opens with request code 1000; other results need no action
     * here.
     */
    private void Gps() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final com.google.android.gms.common.api.Status status = result.getStatus();
                result.getLocationSettingsStates();
                switch (status.getStatusCode()) {

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(MainActivity.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case(R.id.settings):
                Intent intentsettings= new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intentsettings);
                break;

            case android.R.id.home:
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
        }

        return super.onOptionsItemSelected(item);

    }


    /**
     * Connects the client, whose onConnected starts updates, and then restores state. onResume,
     * which follows, calls loadInstance a second time.
     */
    @Override
    protected void onStart() {
        googleApiClient.connect();
        loadInstance();
        super.onStart();
    }

    @Override
    public void onPause() { super.onPause();saveInstance(); }


    private void saveInstancemain()
    {
        SharedPreferences sp = getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.putInt("your_int_key", 0);
        edit.apply();

    }

    /**
     * Rebuilds the player from the playlist stored in DBHandler and wires the five player buttons
     * to it. Each load reassigns current_song_list and prepares the first song without playing it.
     */
    private void loadPlaylist()
    {
        // songIndex is the index of the current song and starts at the first entry.
        songIndex=0;
        current_song_list = db.getDataFromAll(1);
        if(current_song_list.size()!=0) {
            // The player of an earlier load is released before its replacement is made.
            if(mplcreate)
                mpl.release();
            mplcreate = true;
            mpl = MediaPlayer.create(this, Uri.parse(current_song_list.get(0).getPath()));
            songNameView = (TextView) findViewById(R.id.tvtext1);
            songNameView.setText(current_song_list.get(0).getName());
            // On completion the next song starts, wrapping to the first. With three songs at index
            // 2, the index becomes 3, then 0, and the first song plays again. The player is reset
            // before it is given the new data source.
            mpl.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mpl) {

                    songIndex++;
                    if(songIndex==current_song_list.size())
                        songIndex=0;

                    mpl.reset();
                    if (songIndex < current_song_list.size()) {
                        try {
                            mpl.setDataSource(getBaseContext(), Uri.parse(current_song_list.get(songIndex).getPath()));
                            songNameView.setText(current_song_list.get(songIndex).getName());
                            mpl.prepare();
                            mpl.start();
                        } catch (Exception e) {
                        }
                    } else
                        mpl.release();
                }
            });
            // The listeners read current_song_list when clicked, so after a later empty load they
            // do nothing.
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(current_song_list.size()!=0)
                        mpl.start();
                }
            });
            // ps=1 lets Stop act on a paused player, which isPlaying reports as false.
            pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(current_song_list.size()!=0) {
                        if (mpl.isPlaying()) {
                            mpl.pause();
                            ps = 1;
                        }
                    }
                }
            });
            // After stop, MediaPlayer must be prepared again before it can start, so it is
            // prepared at once and rewound. Play then starts from the beginning.
            stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(current_song_list.size()!=0) {
                        if (mpl.isPlaying() || ps == 1) {
                            mpl.stop();
                            st = 1;
                            try {
                                mpl.prepare();
                            } catch (Exception e) {
                            }
                            mpl.seekTo(0);
                        }
                    }
                }
            });
            // Next goes one song forward without wrapping, so at the last song nothing happens. If
            // a song was playing, the new one plays; otherwise it is only prepared and its name
            // shown.
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(current_song_list.size()!=0) {
                        if (mpl.isPlaying()) {
                            if (songIndex < (current_song_list.size() - 1)) {
                                mpl.stop();
                                songIndex++;
                                mpl.reset();
                                try {
                                    mpl.setDataSource(getBaseContext(), Uri.parse(current_song_list.get(songIndex).getPath()));
                                    songNameView.setText(current_song_list.get(songIndex).getName());
                                    mpl.prepare();
                                    mpl.start();
                                } catch (Exception e) {
                                }
                            }
                        } else if (songIndex < (current_song_list.size() - 1)) {
                            songIndex++;
                            mpl.reset();
                            try {
                                mpl.setDataSource(getBaseContext(), Uri.parse(current_song_list.get(songIndex).getPath()));
                                songNameView.setText(current_song_list.get(songIndex).getName());
                                mpl.prepare();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
            // Back goes one song back and stops at index 0. Like Next, it only starts playback if
            // the player was playing.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(current_song_list.size()!=0) {

                        if (mpl.isPlaying()) {
                            if (songIndex <= current_song_list.size() && songIndex > 0) {
                                mpl.stop();
                                songIndex--;
                                mpl.reset();
                                try {
                                    mpl.setDataSource(getBaseContext(), Uri.parse(current_song_list.get(songIndex).getPath()));
                                    songNameView.setText(current_song_list.get(songIndex).getName());
                                    mpl.prepare();
                                    mpl.start();
                                } catch (Exception e) {
                                }
                            }
                        } else if (songIndex <= current_song_list.size() && songIndex > 0) {
                            songIndex--;
                            mpl.reset();

                            try {
                                mpl.setDataSource(getBaseContext(), Uri.parse(current_song_list.get(songIndex).getPath()));
                                songNameView.setText(current_song_list.get(songIndex).getName());
                                mpl.prepare();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
        else {
            // With an empty playlist the old player is reset, not released. mplcreate stays true,
            // so the next non-empty load releases it.
            if(mplcreate)
                mpl.reset();
            songNameView = (TextView) findViewById(R.id.tvtext1);
            songNameView.setText("Empty Playlist");
        }

    }
    /**
     * Reloads the playlist only when gosong is 0, as set by onCreate and by the songs menu entry.
     * It then sets gosong to 1, so returns from other screens keep the player and the current
     * song.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefsong = MainActivity.this.getPreferences(Activity.MODE_PRIVATE);
        gosong = prefsong.getInt("gosong", -1);
        if (gosong==0){
            sh=new SongsHandler();
            current_song_list=new ArrayList<DBHelper>();
            loadPlaylist();
            SharedPreferences.Editor edisong = prefsong.edit();
            edisong.putInt("gosong", 1);
            edisong.apply();
        }
        SharedPreferences prefprofil = getSharedPreferences("profil_example", Activity.MODE_PRIVATE);
        profil = prefprofil.getInt("profil", 0);
        // The GPS settings check runs on each resume once a profile exists.
        if(profil==1) Gps();
        loadInstance();
        // Updates are requested again on each resume if the client is already connected.
        if (googleApiClient.isConnected()){
                startLocationUpdates();
        }
    }


    /**
     * Saves goforrun, d and s with END 0, so loadInstance reads them back on return. The
     * connectivity task, started only in onCreate, is cancelled.
     */
    @Override
    public void onStop() {
        SharedPreferences prefstop = MainActivity.this.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor edistop = prefstop.edit();
        edistop.putInt("GOFORRUN", goforrun);
        edistop.putInt("D", d);
        edistop.putInt("END", 0);
        edistop.putInt("S", s);
        edistop.apply();
        saveInstance();
        super.onStop();
        mTask.cancel(true);}
    /**
     * While a run is on (saved tap 0, from Start until Stop), Back sends the app to the home
     * screen without finishing the activity. Otherwise the first press opens a one-second window.
     * A second press within it saves the timer, stops location updates, finishes, and ends the
     * process with System.exit(0).
     */
    @Override
    public void onBackPressed() {
        saveInstance();
        SharedPreferences prefstop = MainActivity.this.getPreferences(Activity.MODE_PRIVATE);
        int close = prefstop.getInt("tap", -1);
        if (close == 0) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {

            if (twice) {
                saveInstance();
                if (googleApiClient.isConnected()) {
                    stopLocationUpdates();
                    googleApiClient.disconnect();
                }
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                mTask.cancel(true);
                System.exit(0);
            }
                twice = true;
                Toast.makeText(getApplicationContext(), "Please press BACK again to exit",  Toast.LENGTH_SHORT).show();
                // The Handler posts to the main thread, so twice is cleared 1000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() { twice = false; } },1000);

        }
    }

    /**
     * finishAffinity finishes this activity and those below it in the task that share its
     * affinity.
     */
    @Override
    public void onDestroy() {

        saveInstance();
        if (googleApiClient.isConnected()) {
            stopLocationUpdates();
            googleApiClient.disconnect();
        }
        finishAffinity();
        mTask.cancel(true);
        super.onDestroy();}


    /**
     * Keeps the map for the location callback and makes a fresh track. If the saved S is 1, the
     * start marker is redrawn from lat/long in "the_z". Once a run in this instance has ended
     * (exist), the end marker is redrawn from lat1/long1 as well.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap=googleMap;
        SharedPreferences prefstop = MainActivity.this.getPreferences(Activity.MODE_PRIVATE);
        s=prefstop.getInt("S", -1);
        if(s==1){
            SharedPreferences splatlong=getSharedPreferences("the_z", Activity.MODE_PRIVATE);

            String t1=splatlong.getString("lat","");
            String t2=splatlong.getString("long","");
            double latitu=Double.parseDouble(t1);
            double longitu=Double.parseDouble(t2);
            MarkerOptions marker= new MarkerOptions();
            marker.position(new LatLng(latitu,longitu));
            marker.title("STARTING POINT");
            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            mCurrLocationMarker=mGoogleMap.addMarker(marker);
            if(exist){
                String st1=splatlong.getString("lat1","");
                String st2=splatlong.getString("long1","");
                double latitu1=Double.parseDouble(st1);
                double longitu1=Double.parseDouble(st2);
                MarkerOptions marker1= new MarkerOptions();
                marker1.position(new LatLng(latitu1, longitu1));
                marker1.title("ENDING POINT");
                marker1.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                mCurrLocationMarker1=mGoogleMap.addMarker(marker1);

            }
        }
        // gpsTrack starts empty. updateTrack appends one point for each accurate fix while a run
        // counts.
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.RED);
        polylineOptions.width(8);
        polylineOptions.geodesic(true);
        gpsTrack = mGoogleMap.addPolyline(polylineOptions);
        // The my-location layer needs a location permission, so it is enabled only when one is
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||  ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mGoogleMap.setBuildingsEnabled(true);
            mGoogleMap.setMyLocationEnabled(true);
        }
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

        startLocationUpdates(); }

    @Override
    public void onConnectionSuspended(int i) { }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "Connection:failed", Toast.LENGTH_SHORT).show();
    }


    /**
     * Drives the run on every fix. Once the map is ready, the camera and the profile header are
     * updated. The run logic waits for gpsstart 1, then goes through the start block, the distance
     * step, the accuracy and weak-signal checks, and the end block, each one selected by goforrun,
     * d and z.
     */
    @Override
    public void onLocationChanged(Location location) {

        // lastKnownLatLng is set first, even before the map is ready, so Resume and updateTrack
        // have the latest position.
        lastKnownLatLng=new LatLng(location.getLatitude(),location.getLongitude());

        SharedPreferences lat_long=getSharedPreferences("lat_long",Activity.MODE_PRIVATE);
        SharedPreferences.Editor edlat_long=lat_long.edit();
        edlat_long.putString("lat", String.valueOf(location.getLatitude()));
        edlat_long.putString("long", String.valueOf(location.getLongitude()));
        edlat_long.apply();

        // Rounded to three decimals: 37.98765 × 1000 = 37987.65, which rounds to 37988, giving
        // 37.988.
        double roundlat= Math.round(location.getLatitude()*1000)/1000.0;
        double roundlong= Math.round(location.getLongitude()*1000)/1000.0;

        // A fix can come before onMapReady. It is saved above, and the map waits for the next one.
        if (mGoogleMap == null) return;
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(lastKnownLatLng));

        // moveCamera centres the map at once, then the animation zooms to 16, within the 8 to 18
        // limits set next.
        CameraPosition cameraPosition =new CameraPosition.Builder().target(new LatLng(location.getLatitude(),location.getLongitude())).
                zoom(16).build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        mGoogleMap.setMaxZoomPreference(18);
        mGoogleMap.setMinZoomPreference(8);

        // Name and gender are reread on every fix, so edits in settings show in the header. Gender
        // "1" shows the male picture and anything else the female one; either view may be absent,
        // hence the null checks.
        SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        myname=pref2.getString("example_text", "John Smith");
        gender=pref2.getString("example_list", "1");

        username=(TextView)findViewById(R.id.textnameuser);
        if(username!=null) username.setText(myname);

        pic = (ImageView)findViewById(R.id.photo);
        if(Integer.parseInt(gender)==1){
            if (pic!=null) pic.setImageResource(R.drawable.male);
        }
        else
            if (pic!=null) pic.setImageResource(R.drawable.female);


        SharedPreferences prefstop = MainActivity.this.getPreferences(Activity.MODE_PRIVATE);
        // gpsstart is set to 1 at the end of every call that reaches the end. Only the first fix
        // after onCreate or Start skips the run logic, and it runs from the second fix on.
        gpsstart = prefstop.getInt("gpsstart", -1);
        if (gpsstart == 1) {

            // Start block, once per run. With goforrun 1, d 0 and z 0, this fix becomes the start
            // point: its marker is drawn and its position saved to "the_z" for onMapReady. Four
            // timestamps are set: firsttostats for Statistics, firsttime for speed, first for
            // splits and firstcalories for calories. d=1 keeps the block from running again, and
            // latA/longA become the point that distances are measured from.
            if(goforrun==1) {
                if( d==0){
                    final SharedPreferences preflatlong=getSharedPreferences("the_z", Activity.MODE_PRIVATE);
                    final SharedPreferences.Editor edlatlong=preflatlong.edit();
                    if(z==0) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(lastKnownLatLng);
                        markerOptions.title("STARTING POINT");
                        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                        mCurrLocationMarker = mGoogleMap.addMarker(markerOptions);
                        mark1 = 1;

                        String lats = String.valueOf(location.getLatitude());
                        String longs = String.valueOf(location.getLongitude());
                        edlatlong.putString("lat", lats);
                        edlatlong.putString("long", longs);
                        edlatlong.apply();
                        firsttostats = System.currentTimeMillis();
                        firsttime = System.currentTimeMillis();
                        first = System.currentTimeMillis();
                        firstcalories = System.currentTimeMillis();
                        d = 1;

                        latA = location.getLatitude();
                        longA = location.getLongitude();
                        roundlatA= Math.round(latA*1000)/1000.0;
                        roundlongA= Math.round(longA*1000)/1000.0;
                    }
                }
            }

            // The distance step takes only fixes whose accuracy is above 0 and under 30 m. An
            // accuracy of 0 means the fix reports none.
            if (   location.getAccuracy() < 30 && location.getAccuracy() > 0 && goforrun==1 ){

                // The track grows on each accurate fix, even one too close to count as movement.
                updateTrack();

                // moveDistance is measured from the last counted point, not from the previous fix.
                moveDistance = calculateDistance(latA, longA, location.getLatitude(), location.getLongitude());

                    // Under 5 m nothing is counted and the reference point stays put, so small
                    // steps add up. Three fixes 2 m apart are counted together as 6 m on the
                    // third.
                    if (moveDistance < 0.005)
                    {}

                    else {
                        distance += moveDistance;
                        // Shown to two decimals: 1.23456 km becomes 123.456, which rounds to 123
                        // and shows as 1.23.
                        enddistance=String.valueOf(Math.round(distance*100)/100.0) ;
                        mTvDistance.setText(enddistance);
                        latA=location.getLatitude();
                        longA=location.getLongitude();

                        // Speed is moveDistance over the time since the previous accurate fix, as
                        // firsttime is reset below on each one. Values above 30 km/h are capped at
                        // 30.
                        speed = calculateSpeed(moveDistance, firsttime, System.currentTimeMillis());
                        if(speed >= 30)
                            speed = 30;
                        endspeed = String.valueOf(Math.round(speed*100)/100.0) ;
                        mTvSpeed.setText(endspeed);

                        // Altitude is rounded to centimetres. A fix without altitude reports 0,
                        // which the seeding and the minimum below skip.
                        Altitude = Math.round(location.getAltitude() * 100) / 100.0;
                        altitude = String.valueOf(Altitude);
                        mTvAltitude.setText(altitude);



                        // MET by speed band in km/h: above 20 gives 12, (14, 20] gives 10, (9, 14]
                        // gives 8, (6, 9] gives 6, (3, 6] gives 4, (0, 3] gives 2, and exactly 0
                        // gives 1.3. For example, 10 km/h falls in (9, 14] and adds 8. Speed is 0
                        // here when two fixes share a timestamp.
                        if(speed<=20 && speed > 14 ) fixMets =10;
                        else if(speed>20) fixMets =12;
                        else if(speed<=14 && speed>9) fixMets =8;
                        else if(speed<=9 && speed>6 ) fixMets =6;
                        else if(speed<=6 && speed>3 )fixMets =4;
                        else if(speed<=3 && speed>0 )fixMets =2;
                        else if(speed==0) fixMets = 1.3;

                        Mets=Mets+fixMets;
                        CountMets++;

                    }

            // Speed extremes are updated on every accurate fix from the speed field, which keeps
            // its last value when a fix is under 5 m. The first nonzero rounded speed seeds both
            // extremes, and zeros never lower the minimum.
            if( ((Math.round(speed * 100) / 100.0) != 0) && spround == 0) {
                maxspeed = Math.round(speed * 100) / 100.0;
                minspeed = Math.round(speed * 100) / 100.0;
                spround = 1;

            }
            if ((Math.round(speed * 100) / 100.0) > maxspeed) {
                maxspeed = Math.round(speed * 100) / 100.0;
            }

            if ((Math.round(speed * 100) / 100.0) != 0 ) {
                if ((Math.round(speed * 100) / 100.0)  < (minspeed))
                minspeed = Math.round(speed * 100) / 100.0;
            }


            // Kilometre splits. A split is taken on the first reading at or past nextSplitKm,
            // which starts at 1.00 km and moves up 1 km each time, so a reading that jumps well
            // past a kilometre still takes its split.
            if (distance >= nextSplitKm) {
                // avertime is the time since the previous split or the start; averagetime shows
                // it, and sendtime is the mean of all splits. Example: splits of 300000 and 360000
                // ms give avtime 660000 and countav 2, a mean of 330000 ms, shown as 00:05:30.
                countav++;
                avertime=System.currentTimeMillis() - first;
                avtime=avtime+avertime;
                sendtime=timeperkm(avtime/countav);
                nextSplitKm = nextSplitKm + 1;
                averagetime =timeperkm(avertime);

                // The next split is timed from here.
                first = System.currentTimeMillis();
            }
            mTvDistperkm.setText(averagetime);



             // The rounded reference point is refreshed from latA/longA on each accurate fix.
             roundlatA= Math.round(latA*1000)/1000.0;
             roundlongA= Math.round(longA*1000)/1000.0;

                // firsttime marks this accurate fix, so the next speed is measured from it.
                firsttime = System.currentTimeMillis();

            // Altitude extremes work like the speed ones: the first nonzero reading seeds both,
            // and 0 is kept out of the minimum.
            if ((Altitude != 0) && (Altround==0) ) {
                maxaltitude = Altitude;
                minaltitude = Altitude;
                Altround = 1;
            }
            if(Altitude>maxaltitude) maxaltitude = Altitude;
            if (Altitude<minaltitude && Altitude!=0) minaltitude = Altitude;

            }

            // Fixes with a rounded accuracy under 20 m, including any that report 0, add to the
            // mean stored as "calculation". This test sits outside the 30 m step.
            if((Math.round(location.getAccuracy()*100.0)/100.0<20) && goforrun==1 ){
               accuracyCount=accuracyCount+1;
                accuracySum=accuracySum+(Math.round(location.getAccuracy()*100.0)/100.0);

            }

            // Accuracy above 40 m shows one warning per run; Start resets weak to 0.
            if (location.getAccuracy() > 40 && weak == 0 && goforrun==1) {
                weak = 1;
                String title="Gps is weak!";
                String msg="Go on an open area.";
                final String ftitle=title;
                final String message=msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!(ftitle.equals(""))) {
                            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                            alertDialog.setTitle(ftitle);
                            alertDialog.setMessage(message);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }

                    }
                });

            }
            // End block, once per run. A Stop with distance sets goforrun 1, d 0 and z 1, and the
            // next fix past gpsstart lands here whether or not it is accurate.
            if (goforrun == 1) {
                if ( d == 0) {

                    final SharedPreferences preflatlong=getSharedPreferences("the_z", Activity.MODE_PRIVATE);
                    final SharedPreferences.Editor edlatlong=preflatlong.edit();
                if(z==1){
                    // exist lets onMapReady redraw the end marker from lat1/long1.
                    exist=true;
                    MarkerOptions markerOptions1 = new MarkerOptions();
                    markerOptions1.position(lastKnownLatLng);
                    markerOptions1.title("ENDING POINT");
                    markerOptions1.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

                    SharedPreferences pref1=getSharedPreferences("example_weight",Activity.MODE_PRIVATE);
                    // Weight is stored as a string, and the default "0" gives 0 kcal.
                    String we=pref1.getString(getResources().getString(R.string.pref_default), "0");
                    double weight = Double.parseDouble(we);

                    timecalories = System.currentTimeMillis();
                    // Elapsed hours between the two timestamps, so a run over midnight counts
                    // too. Example: 10:15:00 to 10:45:30 gives 1830000 ms ≈ 0.508 h.
                    caloriestime=(timecalories-firstcalories)/(60*60*1000.0);
                    // Calories are average MET × weight × hours. Example: METs adding up to 32
                    // over 4 fixes average 8, and at weight 70 for 0.5 h that gives 8 × 70 × 0.5 =
                    // 280. With no counted fixes, 0/0 is NaN, and the stored value rounds to 0.0.
                    Kcal = Mets/(CountMets) * weight * (caloriestime);
                    mCurrLocationMarker1=mGoogleMap.addMarker(markerOptions1);
                    mark2=1;

                    String lats1 = String.valueOf(location.getLatitude());
                    String longs1 = String.valueOf(location.getLongitude());
                    edlatlong.putString("lat1", lats1);
                    edlatlong.putString("long1", longs1);
                    endtime = System.currentTimeMillis();

                    // Hours, minutes and seconds of the UTC time of day are taken from firsttime,
                    // as last reset, and from endtime, and subtracted field by field into ttime.
                    int seconds = (int) (firsttime / 1000) % 60;
                    int minutes = (int) ((firsttime / (1000 * 60)) % 60);
                    int hours = (int) ((firsttime / (1000 * 60 * 60)) % 24);

                    int secondsendtime = (int) (endtime / 1000) % 60;
                    int minutesendtime = (int) ((endtime / (1000 * 60)) % 60);
                    int hoursendtime = (int) ((endtime / (1000 * 60 * 60)) % 24);

                    ttime=String.format("%02d:%02d:%02d", hoursendtime-hours, minutesendtime-minutes, secondsendtime-seconds);


                    // d=1, z=0 and goforrun=0 close the run, so later fixes skip every run block
                    // until the next Start.
                    d = 1;
                    z=0;
                    goforrun = 0;


                    // The run's figures go to "the_z", replacing the zeros written by Start.
                    edlatlong.putString("dis", String.valueOf(Math.round(distance * 100) / 100.0));
                    edlatlong.putLong("end", endtime);
                    edlatlong.putLong("first", firsttostats);
                    edlatlong.putString("distperkm", sendtime);
                    edlatlong.putString("maxspeed", String.valueOf(maxspeed));
                    edlatlong.putString("maxaltitude", String.valueOf(maxaltitude));
                    edlatlong.putString("minspeed", String.valueOf(minspeed));
                    edlatlong.putString("minaltitude", String.valueOf(minaltitude));
                    edlatlong.putString("cal", String.valueOf(Math.round(Kcal * 100) / 100.0));
                    // Mean accuracy in metres of the fixes under 20 m. With accuracyCount at 0 the
                    // division is NaN, and the stored value rounds to 0.0.
                    edlatlong.putString("calculation",String.valueOf(Math.round(accuracySum/accuracyCount*100)/100.0));
                    edlatlong.apply();


                    DateFormat df = DateFormat.getDateTimeInstance();
                    String d2 = df.format(new Date());
                    // A history record is built from the same figures, plus the timer text from
                    // Chronometer.valuetimer and the current date and time in the default locale
                    // format.
                    historydata = new Data(dbhistory,String.valueOf(maxspeed),String.valueOf(minspeed),Chronometer.valuetimer,String.valueOf(Math.round(distance * 100) / 100.0),d2,String.valueOf(Math.round(Kcal * 100) / 100.0));
                    edlatlong.apply();



                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(lastKnownLatLng));

                    CameraPosition cameraPositionend =new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).
                            zoom(15).build();
                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositionend));
                    // Statistics opens after the figures are applied; apply has already updated
                    // the in-memory preferences in this process.
                    Intent intentstatistics = new Intent(this, Statistics.class);
                    startActivity(intentstatistics);
                }
                }
            }

        }

        // Written on every fix once the map is ready, which arms the run logic from the next fix
        // on.
        SharedPreferences.Editor edistop = prefstop.edit();
        edistop.putInt("gpsstart", 1);
        edistop.apply();
    }

    /**
     * Straight-line distance in km between two points, from Location.distanceTo in metres. For
     * example, 1234.5 m returns 1.2345.
     */
    public double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        Location locationA = new Location("point A");
        locationA.setLatitude(lat1);
        locationA.setLongitude(lng1);
        Location locationB = new Location("point B");
        locationB.setLatitude(lat2);
        locationB.setLongitude(lng2);
        double distance = locationA.distanceTo(locationB) / 1000;
        return distance; }

    /**
     * Writes the speed field as well as returning the value, which the caller assigns back to that
     * field.
     */
    public double calculateSpeed(double distance, long firsttime, long secondtime){

        double sec,sec1;
        // The timestamps are compared in seconds. The result is made positive by Math.abs.
        // Example: fixes 5 s apart covering 0.01 km give 10 m / 5 s = 2 m/s, × 3.6 = 7.2 km/h.
        // Equal times give 0 instead of dividing by zero.
        sec = firsttime / 1000.0;
        sec1 = secondtime / 1000.0;
        double time=sec1-sec;
        if(time!=0)
            speed=(distance*1000)/time;
        else
            speed=0;
        speed=speed*3.6;


        return Math.abs(speed); }


    /**
     * Formats a millisecond span as HH:MM:SS, with hours wrapping at 24. For example, 330000 ms is
     * 330 s, that is 5 minutes and 30 seconds: 00:05:30.
     */
    public String timeperkm(long avertime){
        int seconds = (int) (avertime / 1000) % 60;
        int minutes = (int) ((avertime / (1000 * 60)) % 60);
        int hours = (int) ((avertime / (1000 * 60 * 60)) % 24);

        String av=String.format("%02d:%02d:%02d", hours, minutes, seconds);

        return av;

    }


    /**
     * Requests a high-accuracy fix every second, delivered no more often than every 0.5 s, to
     * onLocationChanged. The request is made only when a location permission is granted.
     */
    protected void startLocationUpdates(){

        LocationRequest mLocationRequest=new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(500);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||  (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)){
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient, mLocationRequest, this);

        }
    }

    /**
     * Called before the client is disconnected in onBackPressed and onDestroy.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this); }

    /**
     * Appends lastKnownLatLng to the red track by reading the polyline's points, adding one, and
     * setting the list back.
     */
    private void updateTrack()
    {
        List<LatLng> points = gpsTrack.getPoints();
        points.add(lastKnownLatLng);
        gpsTrack.setPoints(points);

    }
}
