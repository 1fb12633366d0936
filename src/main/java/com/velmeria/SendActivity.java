/*
 * Drives the checkout screen. onCreate loads the queued photos and postcards from DatabaseManager
 * into two lists and, unless PayActivity handed the prices back, fetches prices and postage tiers
 * on a worker thread. refreshViews recomputes totalPrice from quantities, unit prices and the
 * postage tier whenever a list or a price changes. Submitting runs startSending, whose worker
 * thread uploads each image through upload and post, then places the order and, on success, hands
 * the order id, prices and recipient to PayActivity. Worker threads touch views only through
 * runOnUiThread, and every failure ends in showError.
 */
package com.velmeria;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velmeria.model.Address;
import com.velmeria.model.Coupon;
import com.velmeria.model.OrderResponse;
import com.velmeria.model.PhotoItem;
import com.velmeria.model.Postcard;
import com.velmeria.photo.ManagePhotos;
import com.velmeria.postcard.ShowPostcard;
import com.velmeria.utils.DatabaseManager;
import com.velmeria.utils.PrefsLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The order: the queued photos and postcards with their quantities and the total price. Submit
 * asks for the orderer's email and name, uploads every image to the print service, places the
 * order there and opens the payment page.
 */
public class SendActivity extends BaseActivity {

    /**
     * Request codes of the print service's API and the response codes of their success. 102 and
     * its 126 are the postcard back side that ShowPostcard asks for.
     */
    public static final String REQUEST_PRICES = "101";
    public static final String REQUEST_UPLOAD = "103";
    public static final String REQUEST_ORDER = "104";
    public static final String RESPONSE_PRICES = "121";
    public static final String RESPONSE_UPLOAD = "123";
    public static final String RESPONSE_ORDER = "124";

    Button sendPhotosButton;
    Button sendBackButton;
    ListView photoList;
    ListView postcardList;
    TextView totalText;
    /**
     * Raw lists of PhotoItem and Postcard read from the database; the same list objects are given
     * to the adapters below.
     */
    ArrayList photos;
    ArrayList postcards;
    PhotoListAdapter photosAdapter;
    PostcardListAdapter postcardsAdapter;
    DisplayImageOptions displayOptions;
    String quantityText;
    /**
     * Row of photos whose quantity dialog is open, set by showQuantityDialog.
     */
    int editingIndex;
    Thread uploadThread;
    /**
     * Items handled so far in the current send, shown as the progress value; postcards whose image
     * is not uploaded count too, so the count reaches the dialog's maximum.
     */
    int sentCount;
    /**
     * Set to stop a running send; volatile so the worker thread sees a change made on another
     * thread. It is checked before each item and before the order request.
     */
    volatile boolean cancelled;
    /**
     * Orderer's email and name, read by sendOrder for the order request, so they must be filled
     * before startSending runs.
     */
    String email;
    String recipientName;
    ProgressDialog uploadDialog;

    /**
     * shift picks the screen onBackPressed returns to, and postcardId is the postcard ShowPostcard
     * reopens; both default to empty.
     */
    String shift = "";
    String postcardId = "";
    /**
     * Recipient whose country selects the postage tier; it stays an empty Address when none was
     * passed.
     */
    Address recipient = new Address();
    /**
     * Unit prices come from the service or from the extras; totalPrice is the value refreshViews
     * last computed, and it is what the order and PayActivity receive.
     */
    double photoPrice;
    double postcardPrice;
    double totalPrice;

    /**
     * The print service's address, a setting: the system property velmeria.service, or the
     * service's own address.
     */
    public static String serviceAddress() {
        return System.getProperty("velmeria.service", "https://www.postcard-service.example");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);

        // getInstance is used throughout this class, so a manager is created here when none exists
        // yet.
        if (DatabaseManager.getInstance() == null) {
            new DatabaseManager(this);
        }

        // Prices come back from PayActivity; otherwise they are asked from the service.
        boolean pricesGiven = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shift = extras.getString("shift", "");
            postcardId = extras.getString("postcardId", "");
            if (extras.containsKey("recipient")) {
                try {
                    recipient = new Address(extras.getString("recipient"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Both keys must be present to skip the request. getDouble yields 0 for a missing key,
            // so a partial set leaves a zero price.
            pricesGiven = extras.containsKey("photo_price") && extras.containsKey("postcard_price");
            photoPrice = extras.getDouble("photo_price");
            postcardPrice = extras.getDouble("postcard_price");
        }

        photos = DatabaseManager.getInstance().getPhotosToSend();
        postcards = DatabaseManager.getInstance().getPostcardsToSend();

        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.stub_image)
                .showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory(true).build();

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BuxtonSketch.ttf");
        sendPhotosButton = (Button) findViewById(R.id.submitBtn);
        sendBackButton = (Button) findViewById(R.id.sendBackBtn);
        totalText = (TextView) findViewById(R.id.totalPrice);
        sendPhotosButton.setTypeface(tf);
        sendBackButton.setTypeface(tf);
        totalText.setTypeface(tf);
        sendPhotosButton.setOnClickListener(new SendSubmitClickListener(this));
        sendPhotosButton.setOnTouchListener(new SendTouchListener(this));
        sendBackButton.setOnClickListener(new SendBackClickListener(this));
        sendBackButton.setOnTouchListener(new SendButtonTouchListener(this));

        photosAdapter = new PhotoListAdapter(this, this, photos);
        photoList = (ListView) findViewById(R.id.photoList);
        photoList.setAdapter(photosAdapter);
        registerForContextMenu(photoList);
        photoList.setOnItemClickListener(new SendPhotoItemClickListener(this));

        postcardsAdapter = new PostcardListAdapter(this, this, postcards);
        postcardList = (ListView) findViewById(R.id.postcardList);
        postcardList.setAdapter(postcardsAdapter);
        registerForContextMenu(postcardList);
        postcardList.setOnItemClickListener(new SendPostcardItemClickListener(this));

        // Runs at once with the known prices, which are 0 until fetched; loadPrices calls it again
        // when the prices arrive.
        refreshViews();
        if (!pricesGiven) {
            loadPrices();
        }
    }

    /**
     * Asks the service for its prices and postage tiers, stores the tiers and shows the total.
     */
    void loadPrices() {
        // post blocks on the network, so the request runs on its own thread and touches views only
        // through runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("request_code", REQUEST_PRICES));
                    OrderResponse response = post(params);
                    if (!RESPONSE_PRICES.equals(response.getResponseCode())) {
                        showError(response.getMessage());
                        return;
                    }
                    JSONArray postages = new JSONArray(response.getPostages());
                    // Old tiers are deleted before the new ones are inserted. A parse failure
                    // midway leaves only the tiers inserted up to that point.
                    DatabaseManager.getInstance().deletePostages();
                    for (int i = 0; i < postages.length(); i++) {
                        DatabaseManager.getInstance().insertPostage(new Coupon(postages.getString(i)));
                    }
                    // The prices are set before refreshViews is posted, so the recomputed total
                    // uses them.
                    photoPrice = response.getPhotoPrice();
                    postcardPrice = response.getPostcardPrice();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            refreshViews();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(getString(R.string.error_request));
                }
            }
        }).start();
    }

    /**
     * Sums the photos' quantities, with quantity in place of the row at index.
     */
    int getCountWithQuantity(int index, int quantity) {
        int count = 0;
        // Example: quantities 2, 3 and 1 with index 1 and quantity 5 give 2 + 5 + 1 = 8; index -1
        // matches no row and gives the plain sum 6. A quantity that is not a number makes parseInt
        // throw.
        for (int i = 0; i < photos.size(); i++) {
            if (i == index)
                count += quantity;
            else
                count += Integer.parseInt(((PhotoItem) photos.get(i)).getQuantity());
        }
        return count;
    }

    void showMaxCountExceeded() {
        Toast.makeText(this, getString(R.string.max_count_photos_exceeded) + " " + 100, Toast.LENGTH_SHORT).show();
    }

    /**
     * The photos cost their count, the postcards theirs, and the photos' postage depends on their
     * count and the recipient's country.
     */
    void refreshViews() {
        // An index of -1 matches no row, so this is the sum of all photo quantities.
        int photoCount = getCountWithQuantity(-1, 0);
        double postage = 0;
        // Postage is looked up only when there are photos; postcards never add postage here.
        if (photoCount > 0) {
            String postageCode = DatabaseManager.getInstance().getPostageCode(recipient.getCountry());
            postage = DatabaseManager.getInstance().getPostagePrice(photoCount, postageCode);
        }
        // Example: photo quantities 2 and 1 at 0.50 give 1.50, two postcards at 1.20 give 2.40,
        // and a postage of 3.00 makes 6.90.
        totalPrice = photoCount * photoPrice + postcards.size() * postcardPrice + postage;
        totalText.setText(getString(R.string.send_total) + formatPrice(totalPrice));
        photosAdapter.notifyDataSetChanged();
        postcardsAdapter.notifyDataSetChanged();
    }

    static String formatPrice(double price) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, with two
        // decimals, so 7.5 becomes "7.50"; this string is what the service and PayActivity
        // receive.
        return String.format(Locale.US, "%.2f", price);
    }

    void setUploadThread(Thread thread) {
        uploadThread = thread;
    }

    void showRecipientDialog() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText emailField = new EditText(this);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.setHint(getString(R.string.send_email));
        emailField.setText(PrefsLoader.getEmail());
        layout.addView(emailField);
        final EditText nameField = new EditText(this);
        nameField.setHint(getString(R.string.string_name));
        nameField.setText(PrefsLoader.getName());
        layout.addView(nameField);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.send_email))
                .setView(layout)
                .setPositiveButton("OK", new SendDialogNoopListener(this))
                .setNegativeButton(getString(R.string.action_cancel), new SendDialogNoopListener(this))
                .create();
        // getButton returns the buttons only once the dialog is shown, so the replacement
        // listeners below are attached after show.
        dialog.show();
        // The buttons' own listeners replace the dismiss on click, so a wrong email keeps the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SendEmailValidationListener(this, emailField, nameField, dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new SendDialogCancelListener(this, dialog));
    }

    void showQuantityDialog(int position) {
        // Remembers which photo row the dialog edits, because the dialog's listeners are built
        // without the position.
        editingIndex = position;
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(((PhotoItem) photos.get(position)).getQuantity());
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.action_enter_qty))
                .setView(input)
                .setPositiveButton("OK", new SendQuantityDialogListener(this, input))
                .setNegativeButton(getString(R.string.action_cancel), new SendQuantityCancelListener(this))
                .create().show();
    }

    /**
     * Uploads the queued images on a worker thread, then places the order.
     */
    void startSending() {
        // Reset for every send, so an earlier cancelled or failed send neither stops nor offsets
        // this one.
        cancelled = false;
        sentCount = 0;
        uploadDialog = new ProgressDialog(this);
        uploadDialog.setTitle(getString(R.string.wait));
        uploadDialog.setMessage(getString(R.string.uploading));
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // One step per photo and per postcard, matching the single uploaded() call each item
        // makes.
        uploadDialog.setMax(photos.size() + postcards.size());
        // Back presses don't close it; the Cancel button set below is the way out.
        uploadDialog.setCancelable(false);
        uploadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.action_cancel), new SendResetListener(this));
        uploadDialog.show();
        setUploadThread(new Thread(new Runnable() {
            public void run() {
                sendOrder();
            }
        }));
        uploadThread.start();
    }

    private void sendOrder() {
        try {
            // Shared prefix for this send's server file names: the first photo becomes
            // android_<millis>_p0.jpg and the third postcard android_<millis>_c2.jpg, so photo and
            // postcard names never collide within one send.
            String stamp = "android_" + System.currentTimeMillis() + "_";
            JSONArray photoItems = new JSONArray();
            // cancelled is checked before each item, so a cancel takes effect after the item in
            // progress.
            for (int i = 0; i < photos.size() && !cancelled; i++) {
                PhotoItem photo = (PhotoItem) photos.get(i);
                // upload returns the given name only after the service confirms, so a failure
                // throws here and skips every remaining item.
                photo.setServerFileName(upload(photo.getImageUri(), stamp + "p" + i + ".jpg"));
                photo.setPrice(photoPrice);
                // The database copy receives the server file name and the price as well.
                DatabaseManager.getInstance().updatePhoto(photo);
                photoItems.put(photo);
                uploaded();
            }
            JSONArray postcardItems = new JSONArray();
            for (int i = 0; i < postcards.size() && !cancelled; i++) {
                Postcard postcard = (Postcard) postcards.get(i);
                // A gallery postcard's image is the service's own and is not uploaded.
                if (postcard.getServerId().length() == 0) {
                    postcard.setServerFileName(upload(postcard.getImageUri(), stamp + "c" + i + ".jpg"));
                }
                postcard.setPrice(postcardPrice);
                DatabaseManager.getInstance().updatePostcard(postcard);
                postcardItems.put(postcard);
                uploaded();
            }
            // A cancel during the loops returns here without placing the order.
            if (cancelled) {
                return;
            }
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("request_code", REQUEST_ORDER));
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("name", recipientName));
            params.add(new BasicNameValuePair("recipient", recipient.toString()));
            params.add(new BasicNameValuePair("photos", photoItems.toString()));
            params.add(new BasicNameValuePair("postcards", postcardItems.toString()));
            params.add(new BasicNameValuePair("total_price", formatPrice(totalPrice)));
            // Any response code other than RESPONSE_ORDER means the service refused, and its
            // message is shown.
            final OrderResponse response = post(params);
            if (!RESPONSE_ORDER.equals(response.getResponseCode())) {
                showError(response.getMessage());
                return;
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    uploadDialog.dismiss();
                    openPayment(response.getOrderId());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // After a cancel the message is empty, which showError treats as closing the progress
            // dialog only.
            showError(cancelled ? "" : getString(R.string.error_request));
        }
    }

    /**
     * Sends one image to the service under the given name and returns that name.
     */
    private String upload(String imageUri, String serverFileName) throws IOException, JSONException {
        // The whole image is read into memory and sent as one Base64 form field; NO_WRAP keeps the
        // encoded text on a single line.
        InputStream in = getContentResolver().openInputStream(Uri.parse(imageUri));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("request_code", REQUEST_UPLOAD));
        params.add(new BasicNameValuePair("file_name", serverFileName));
        params.add(new BasicNameValuePair("file", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)));
        OrderResponse response = post(params);
        // Any other response code becomes an IOException, which ends sendOrder through its catch.
        if (!RESPONSE_UPLOAD.equals(response.getResponseCode())) {
            throw new IOException(response.getMessage());
        }
        return serverFileName;
    }

    private void uploaded() {
        // Counted on the worker thread and shown on the UI thread through runOnUiThread.
        sentCount++;
        runOnUiThread(new Runnable() {
            public void run() {
                uploadDialog.setProgress(sentCount);
            }
        });
    }

    OrderResponse post(ArrayList<NameValuePair> params) throws IOException, JSONException {
        // Creates a new client per request with UTF-8 form encoding. Every API call goes to the
        // same script and is told apart by request_code, and the response body is parsed into an
        // OrderResponse. It blocks on the network, so its callers here all run it on worker
        // threads.
        HttpParams httpParameters = new BasicHttpParams();
        HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpPost httpPost = new HttpPost(serviceAddress() + "/android_api_1_0.php");
        httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        HttpResponse response = client.execute(httpPost);
        return new OrderResponse(EntityUtils.toString(response.getEntity(), HTTP.UTF_8));
    }

    private void showError(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Errors from loadPrices can arrive before any progress dialog exists, hence the
                // null and isShowing checks.
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                // An empty message only closes the progress dialog; a cancelled send ends this way
                // without an alert.
                if (message.length() > 0) {
                    new AlertDialog.Builder(SendActivity.this).setMessage(message).setCancelable(false)
                            .setPositiveButton("OK", new SendDialogCloseListener(SendActivity.this)).create().show();
                }
            }
        });
    }

    private void openPayment(int orderId) {
        // Both unit prices and the recipient are passed on so that a later return to this screen
        // can skip loadPrices.
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("total_price", formatPrice(totalPrice));
        intent.putExtra("shift", shift);
        intent.putExtra("recipient", recipient.toString());
        intent.putExtra("photo_price", photoPrice);
        intent.putExtra("postcard_price", postcardPrice);
        startActivity(intent);
        overridePendingTransition(R.anim.next_in, R.anim.next_out);
        // finish takes this screen off the stack, and PayActivity's extras carry what is needed to
        // rebuild it.
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Only a shift of showPostcard leads to ShowPostcard; any other value, including the
        // default empty string, goes back to ManagePhotos.
        if (shift.equals("showPostcard")) {
            intent = new Intent(this, ShowPostcard.class);
            // With no postcard id passed in, the last queued postcard is reopened; with no
            // postcards either, the empty id is sent.
            if (postcardId.length() == 0 && postcards.size() > 0) {
                postcardId = ((Postcard) postcards.get(postcards.size() - 1)).getPostcardId();
            }
            intent.putExtra("postcardId", postcardId);
        } else {
            intent = new Intent(this, ManagePhotos.class);
            intent.putExtra("recipient", recipient.toString());
        }
        startActivity(intent);
        overridePendingTransition(R.anim.back_in, R.anim.back_out);
        finish();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.context_menu, menu);
        // The edit item is always removed, and the postcard list also loses quantity because
        // quantities count only for photos.
        menu.removeItem(R.id.editCtxMenu);
        if (v == postcardList) {
            menu.removeItem(R.id.quantityCtxMenu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == R.id.quantityCtxMenu) {
            showQuantityDialog(info.position);
            return true;
        }
        if (item.getItemId() == R.id.deleteCtxMenu) {
            // The row's parent view tells which list was pressed. Photos are deleted from the
            // database outright, while postcards are only unmarked for sending.
            if (info.targetView.getParent() == photoList) {
                DatabaseManager.getInstance().deletePhoto(((PhotoItem) photos.get(info.position)).getPhotoId());
                photos.remove(info.position);
            } else {
                DatabaseManager.getInstance().unmarkPostcardToSend((Postcard) postcards.get(info.position));
                postcards.remove(info.position);
            }
            // Recomputes the total and notifies both adapters after the removal.
            refreshViews();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            // A custom dialog shows the about text and logo, and its button closes it through
            // SendDialogCancelListener.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.about_us);
            dialog.setTitle(getString(R.string.about_us_title));
            dialog.setCancelable(true);
            TextView text = (TextView) dialog.findViewById(R.id.TextView01);
            text.setText(getString(R.string.about_us_text));
            ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
            image.setImageResource(R.drawable.logo);
            Button button = (Button) dialog.findViewById(R.id.Button01);
            button.setOnClickListener(new SendDialogCancelListener(this, dialog));
            dialog.show();
        } else if (item.getItemId() == R.id.action_exit) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.title_exit))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.action_yes), new SendExitListener(this))
                    .setNegativeButton(getString(R.string.action_no), new SendNegativeListener(this));
            builder.create().show();
        }
        // Returns true for every item, including ones not handled here.
        return true;
    }
}
