/*
 * Launch screen that prepares local data on a worker thread, then hands off to MainActivity. The
 * thread loads preferences. When DatabaseManager holds no directories, it stores every directory
 * that directly contains JPEG or PNG files, found under mounts from /proc/mounts and primary
 * external storage, then waits up to ten seconds. It also loads countries from an asset CSV when
 * none are stored. A touch ends the wait early; back ends it and makes the thread exit the process
 * instead of opening MainActivity. The thread object is the monitor these calls share.
 */
package com.velmeria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velmeria.utils.DatabaseManager;
import com.velmeria.utils.PrefsLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

public class SplashScreen extends Activity {


	Thread thread;
    Button startButton;

    @Override
    public void onBackPressed() {
        // The flag is set before notify, so a thread woken now, or one that has not yet reached
        // its wait, sees it and skips both the wait and MainActivity.
        skipRequested = true;
        synchronized (thread) {
            thread.notify();
        }
    }

    boolean skipRequested = false;
	
	Set photoFiles;
	
	/**
	 * Walks path recursively. A directory is added to photoFiles once when any direct child ends
	 * in .jpg, .jpeg or .png, all lowercase or all uppercase, and subdirectories are still
	 * searched after a match. For example a folder holding a.jpg and b.JPG is added once, while
	 * one holding only c.Jpg is not.
	 */
	final void scanDirectory(File path){
		  File[] subdir = path.listFiles();
		  boolean foundPhoto = false;
		  // listFiles returns null for unreadable paths or non-directories, which simply ends this
		  // branch.
		  if (subdir != null && subdir.length > 0){
			  for (File ff: subdir){
				  if(ff.isDirectory()){
					  scanDirectory(ff);
				  }
				  else if(!foundPhoto && (ff.getName().endsWith(".JPG") || ff.getName().endsWith(".jpg")  || ff.getName().endsWith(".JPEG")  || ff.getName().endsWith(".jpeg") || ff.getName().endsWith(".PNG") || ff.getName().endsWith(".png"))){
                      foundPhoto = true;
                      photoFiles.add(path);
                      System.out.println("Added  ->  " + path);
				  }
			  }
		  }
	}


    /**
     * Returns mount points read from /proc/mounts, or null when that file cannot be opened or
     * read, because paths is assigned only after the whole file is parsed.
     */
    public static String [] findExternalStorages() {
        BufferedReader bufferedReader = null;
        String[] paths = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            List<String> dirs = new ArrayList<String>();

            while( (line = bufferedReader.readLine()) != null) {

                // Only lines mentioning vfat or /mnt are examined; the second space-separated
                // token is the mount point.
                if(line.contains("vfat") || line.contains("/mnt")) {
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    tokens.nextToken(); //skip device
                    String mount = tokens.nextToken();  //mount point
                    // The primary external storage mount is kept whenever its line passes the
                    // filter above. Other mounts are kept only if they come from a vold block
                    // device and are not secure, asec, obb, device-mapper or tmpfs entries.
                    if(mount.equals(Environment.getExternalStorageDirectory().getPath())){
                        dirs.add(mount);
                    }
                    else if(line.contains("/dev/block/vold")){
                        if (!line.contains("/mnt/secure") && !line.contains("/mnt/asec") && !line.contains("/mnt/obb")
                                && !line.contains("/dev/mapper") && !line.contains("tmpfs")) {
                            dirs.add(mount);
                        }
                    }
                }


            }

            paths = new String[dirs.size()];
            for(int i = 0; i < dirs.size(); i++) {
                paths[i] = dirs.get(i);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        finally {
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }

        return paths;
    }

	/**
	 * Reads l_country.csv from assets as one String[] per line, split on commas with no quote
	 * handling; after an I/O error the rows read so far are returned.
	 */
	public ArrayList readCountries(){
		ArrayList countryList = new ArrayList();
		BufferedReader br = null;
		 
		try {
			String line;
			br = new BufferedReader(new InputStreamReader(getAssets().open("l_country.csv")));
			while ((line = br.readLine()) != null) {
                countryList.add(line.split(","));
			}
		 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

        return countryList;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        com.crashlytics.android.f.a(this);
		setContentView(R.layout.activity_splash_screen);

        if(DatabaseManager.getInstance() == null){
            new DatabaseManager(this);
        }


		// photoFiles must exist before the thread starts, because scanDirectory adds to it.
		this.photoFiles = new HashSet();
		new DatabaseManager(this);

        //LAYOUT
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.splashscreen);

        if(Locale.getDefault().getLanguage().equals("sk")){
            layout.setBackgroundResource(R.drawable.splash_sk);
        }
        else
        {
            layout.setBackgroundResource(R.drawable.splash_en);
        }

        // BUTTON
        startButton = (Button) findViewById(R.id.button1);

        // FONT
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/BuxtonSketch.ttf");

        // BUTTON FONTS
        startButton.setTypeface(font1);


        // BUTTONS LISTENERS
        startButton.setOnTouchListener(new SplashButtonTouchListener(this));
        startButton.setOnClickListener(new SplashContinueClickListener(this));

        // Cancelling the spinner does not stop the worker thread, which dismisses it again in
        // finally.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, getString(R.string.wait), getString(R.string.sync), true);
        ringProgressDialog.setCancelable(true);

		thread = new Thread(){
		public void run(){
				try{
						// Preferences load on every launch; the directory scan runs only while
						// DatabaseManager reports zero stored directories.
						SharedPreferences preferences = SplashScreen.this.getSharedPreferences("velmeriaPrefs", 0);
						PrefsLoader.load(preferences);
						if(DatabaseManager.getInstance().getDirectoryCount() == 0){
							photoFiles.clear();
							String[] paths = findExternalStorages();
							for (int i = 0; i < paths.length; i++){
                                File dir = new File(paths[i]);
							    if(dir != null) {
							        scanDirectory(dir);
                                }
							}
							// Primary storage is scanned again even if it was among the mounts;
							// the HashSet keeps each directory once.
							scanDirectory(Environment.getExternalStorageDirectory());
							Iterator it = photoFiles.iterator();
							while(it.hasNext()){
								File file = (File) it.next();
								// Only the directory's last name component is stored, with "0" as
								// the second value, so two directories named Camera on different
								// paths produce two inserts with the same name.
								DatabaseManager.getInstance().insertDirectory(file.getName(),"0");
							}
                            ringProgressDialog.dismiss();
                            // Inside this anonymous Thread, this is the same object as the thread
                            // field, so notify in onBackPressed or onTouchEvent wakes this wait;
                            // with no wake-up it times out after 10000 ms.
                            synchronized(this){
                                if(!skipRequested)
                                    wait(10000);
                            }

						}

						// Countries are checked separately from the scan and inserted whenever the
						// count is zero or less.
						if(DatabaseManager.getInstance().getCountryCount() <= 0){
							DatabaseManager.getInstance().insertCountries(readCountries());
						}
				}
				catch (Exception e){
					e.printStackTrace();
				}
				finally{
                    ringProgressDialog.dismiss();
                    // finally also runs after an exception, so the splash ends either by exiting
                    // the process when back was pressed or by opening MainActivity.
                    if(skipRequested){
                        System.exit(0);
                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                        // The splash is finished after starting MainActivity, so back from
                        // MainActivity does not return to it.
                        startActivityForResult(intent,0);
                        SplashScreen.this.overridePendingTransition(R.anim.back_out, R.anim.back_in);
                        SplashScreen.this.finish();
                    }
                }
			}
		};
		thread.start();
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN : {
                // A press wakes the waiting thread without setting skipRequested, so it goes on to
                // MainActivity; a press while nothing waits has no effect.
                synchronized(thread) {
                    thread.notify();
                }
                break;
            }
        }
        // Every touch event is reported as consumed.
        return true;
    }

}
