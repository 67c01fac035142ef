/*
 * Runs the main dialer screen. It holds a three-page ViewPager switched by three tab buttons, a
 * bottom dialpad panel, a full-screen dialpad layout, and two floating buttons that take turns
 * opening them. Which layer is open is tracked in the dialpadPanelShown and dialpadLayoutShown
 * flags. Every open, close and button swap is a TranslateAnimation, followed by a Handler-delayed
 * visibility change timed to the animation's length. Text typed into the dial field is passed to
 * ContactRepository.searchByDigits, and text in the search box to searchByQuery, each feeding its
 * own list adapter. The theme color comes from shared preferences; it is applied once the views
 * are bound in onCreate and again whenever the "color" preference changes.
 */
package com.renlerel.marshmallowdialer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.widgets.SnackBar;
import com.gc.materialdesign.views.ButtonFloat;

import java.util.List;

/**
 * The activity is also the click listener for all twelve keypad buttons, which register this in
 * onCreate, and the shared-preference listener that reapplies colors when settings change.
 */
public class MainActivityHeavy extends FragmentActivity implements OnSharedPreferenceChangeListener, OnClickListener {

    /**
     * appContext is set to this activity in onCreate, so it is null until the first onCreate runs.
     */
    static Context appContext;
    static Activity activity;
    /**
     * themeColor holds a color string read from the "color" preference, with "#0082CA" as the
     * default. It is parsed with Color.parseColor and also pasted into HTML font tags and shadow
     * and ripple setters, so it must be a hex string that all of these accept.
     */
    static String themeColor;
    /**
     * Pixel height of the display, used as the slide distance for the full dialpad layout so that
     * it starts or ends just below the screen.
     */
    private static int screenHeight;
    private int screenWidth;
    /**
     * dialpadLayoutShown is true while the full dialpad layout is open, and dialpadPanelShown is
     * true while the bottom panel is visible. Back presses, the floating buttons, list scrolling
     * and returned results all branch on these flags, which are set before the matching animation
     * finishes.
     */
    boolean dialpadLayoutShown = false, dialpadPanelShown = true;
    MyButton speedDialTab, recentsTab, contactsTab;
    ViewPager viewPager;
    TextView indicator1, indicator2, indicator3;
    ImageView settingsButton;
    LinearLayout dialpadPanel, dialInnerLayout,rippleLayout;
    MyImageView clearButton;
    EditText dialEdit, searchEdit;
    Button key1Button, key2Button, key3Button, key4Button, key5Button, key6Button, key7Button, key8Button, key9Button, key0Button, keyStarButton, keyHashButton;
    ButtonFloat dialButton, dialpadButton1, dialpadButton2;
    RelativeLayout dialpadLayout, rootLayout;
    LinearLayout hideKeyboardLayout;
    /**
     * Index of the page that was selected before the latest page change. It starts at 0, matching
     * the pager's first page, and onPageSelected compares it with the new index to decide whether
     * the floating buttons must swap.
     */
    int currentPage;
    ListView dialpadList, searchList;
    RecentsFragment recentsFragment;
    /**
     * Static preferences handle. It is assigned and registered in onCreate and unregistered in
     * onDestroy.
     */
    static SharedPreferences prefs;
    private DialpadAdapter dialpadAdapter;
    private ContactSearchAdapter searchAdapter;
    ContactRepository contactRepository;


    /**
     * Closes one layer per press, innermost first: the search results, then the full dialpad
     * layout, and only then the default back action.
     */
    @Override
    public void onBackPressed() {
        if (searchList.isShown()) {
            // Slides the result list down by its own height over 300 ms. The list is hidden only
            // after the same delay, because a TranslateAnimation moves where the view is drawn but
            // does not change its visibility.
            TranslateAnimation animate = new TranslateAnimation(
                    0, 0, 0, searchList.getHeight()
            );
            animate.setDuration(300);
            searchList.startAnimation(animate);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchList.setVisibility(View.INVISIBLE);
                    // Clearing the search text also fires the search watcher, which hides the list
                    // again for empty text, so both paths leave it INVISIBLE.
                    searchEdit.setText("");
                }
            }, 300);

        } else if (dialpadLayoutShown) {
            // The flags change at once, before the 500 ms slide ends. A second back press during
            // the slide therefore skips this branch and reaches super.onBackPressed().
            dialpadLayoutShown = false;
            dialpadPanelShown = true;
            // Moves the full layout down by screenHeight, so it ends below the screen, before it
            // is set to GONE.
            TranslateAnimation animate = new TranslateAnimation(
                    0, 0, 0, screenHeight
            );
            animate.setDuration(500);
            dialpadLayout.startAnimation(animate);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialpadLayout.setVisibility(View.GONE);
                    dialpadPanel.setVisibility(View.VISIBLE);
                    // On page 0 the centered floating button is the one shown. On the other pages,
                    // button1 slides right and is then swapped for button2.
                    if (viewPager.getCurrentItem() == 0) {
                        dialpadButton1.setVisibility(View.VISIBLE);

                    } else {

                        dialpadButton1.setVisibility(View.VISIBLE);
                        // Distance from the centered position to the right-hand spot. For example,
                        // with screenWidth 1080 and a 168-pixel button, the slide is (1080 - 168)
                        // / 2 = 456 pixels.
                        int xTranslation = (screenWidth - dialpadButton1.getWidth()) / 2;
                        TranslateAnimation animate1 = new TranslateAnimation(
                                0, xTranslation, 0, 0
                        );
                        animate1.setDuration(100);
                        dialpadButton1.startAnimation(animate1);
                        // After the 100 ms slide, button2 is shown and button1 is set to GONE, so
                        // only one floating button stays visible.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialpadButton2.setVisibility(View.VISIBLE);
                                dialpadButton1.setVisibility(View.GONE);
                            }
                        }, 100);
                    }
                }
            }, 500);


        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds every view and wires all listeners, adapters and the pager. It then applies the saved
     * theme and, if the launching intent carries data, opens the full dialpad filled with it.
     * Later methods such as applyTheme, onBackPressed and onActivityResult rely on the fields
     * assigned here.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard from opening on its own when the screen starts; the dial field
        // takes input from the on-screen keypad.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_main_heavy);


        // Registers the listener as soon as prefs is set, so color and theme changes made in
        // SettingActivity reach onSharedPreferenceChanged while this activity is alive.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
        appContext = this;

        startService(new Intent(this, DialerService.class));
        // Reads the display size once. Later slide distances and button offsets use these stored
        // values, not values measured again.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        dialpadButton1 = (ButtonFloat) findViewById(R.id.btn_dialpad1);
        dialpadButton2 = (ButtonFloat) findViewById(R.id.btn_dialpad2);
        viewPager = (ViewPager) findViewById(R.id.pager);
        settingsButton = (ImageView) findViewById(R.id.settings);
        dialInnerLayout = (LinearLayout) findViewById(R.id.dial_inner_layout);
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityHeavy.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        //Indicators
        indicator1 = (TextView) findViewById(R.id.ind1);
        indicator2 = (TextView) findViewById(R.id.ind2);
        indicator3 = (TextView) findViewById(R.id.ind3);

        dialpadLayoutShown = false;
        dialpadPanelShown = true;
        dialButton = (ButtonFloat) findViewById(R.id.btn_dial);
        dialpadLayout = (RelativeLayout) findViewById(R.id.dialpad_layout);
        dialEdit = (EditText) findViewById(R.id.dial_edit);
        key0Button = (Button) findViewById(R.id.btn_0);
        key1Button = (Button) findViewById(R.id.btn_1);
        key2Button = (Button) findViewById(R.id.btn_2);
        key3Button = (Button) findViewById(R.id.btn_3);
        key4Button = (Button) findViewById(R.id.btn_4);
        key5Button = (Button) findViewById(R.id.btn_5);
        key6Button = (Button) findViewById(R.id.btn_6);
        key7Button = (Button) findViewById(R.id.btn_7);
        key8Button = (Button) findViewById(R.id.btn_8);
        key9Button = (Button) findViewById(R.id.btn_9);
        keyHashButton = (Button) findViewById(R.id.btn_hash);
        keyStarButton = (Button) findViewById(R.id.btn_star);

        // themeColor must be read before applyRippleColor, which pushes it to each RippleView.
        // applyTheme repeats the ripple pass after the other views are colored.
        themeColor = prefs.getString("color", "#0082CA");
        rippleLayout=(LinearLayout) findViewById(R.id.ripple_layout);
        applyRippleColor(rippleLayout);

        key1Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_voicemail);
        hideKeyboardLayout = (LinearLayout) findViewById(R.id.hide_keyboard);
        clearButton = (MyImageView) findViewById(R.id.dial_pad_clear);

        dialpadList = (ListView) findViewById(R.id.dialpad_list);
        searchEdit = (EditText) findViewById(R.id.search);
        searchList = (ListView) findViewById(R.id.search_list);


        speedDialTab = (MyButton) findViewById(R.id.btn_speeddial);
        recentsTab = (MyButton) findViewById(R.id.btn_recents);
        contactsTab = (MyButton) findViewById(R.id.btn_contacts);

        // The repository serves both searches. The two adapters are built with the application
        // context, and their item lists are replaced on each text change.
        contactRepository = new ContactRepository(this);
        dialpadAdapter = new DialpadAdapter(getApplicationContext());
        searchAdapter = new ContactSearchAdapter(getApplicationContext());
        dialpadList.setAdapter(dialpadAdapter);
        searchList.setAdapter(searchAdapter);
        dialpadPanel = (LinearLayout) findViewById(R.id.dialpad);

        // The empty listener makes the panel clickable, so taps on its blank areas are handled by
        // the panel rather than by views behind it.
        dialpadPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                List<ContactInfo> lst;
                // An empty dial field does not search for an empty string. It searches the fixed
                // text "examplesoft", and whatever that returns becomes the list.
                if (s.toString().length() < 1) {
                    lst = contactRepository.searchByDigits("examplesoft");
                } else {
                    lst = contactRepository.searchByDigits(s.toString());
                }
                // setItems replaces the list and notifyDataSetChanged redraws it. Both run for
                // every edit, including single-digit inserts from the keypad.
                dialpadAdapter.setItems(lst);
                dialpadAdapter.notifyDataSetChanged();
            }
        });

        dialpadList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows up to lst.size() - 1 are contacts. The row at lst.size() starts adding a
                // contact, and the row at lst.size() + 1 starts a text message. For example, with
                // 3 matches, position 3 adds a contact and position 4 sends an SMS.
                List<ContactInfo> lst = dialpadAdapter.getItems();
                if (position == lst.size()) {
                    //add to contact clicked
                    addContact(MainActivityHeavy.this.getApplicationContext(), dialEdit.getText().toString());


                } else if (position == lst.size() + 1) {
                    try {
                        // On API 19 and above, the SMS screen opens with an ACTION_SENDTO "smsto:"
                        // URI holding the encoded number. Older versions use ACTION_VIEW with the
                        // mms-sms type and an "address" extra.
                        if (Build.VERSION.SDK_INT >= 19) { // At least KitKat
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                            smsIntent.setData(Uri.parse("smsto:" + Uri.encode(dialEdit.getText().toString())));
                            startActivity(smsIntent);

                        } else {
                            Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
                            smsIntent.setType("vnd.android-dir/mms-sms");
                            smsIntent.putExtra("address", dialEdit.getText().toString());
                            startActivity(smsIntent);
                        }

                    } catch (Exception ex) {
                        try {
                            SnackBar mDialog = new SnackBar(MainActivityHeavy.this, getString(R.string.this_operation), null, null);
                            mDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // Calls the tapped contact straight away, using its label as the number
                        // after "tel:".
                        intent.setData(Uri.parse("tel:" + lst.get(position).getLabel()));
                        startActivity(intent);
                    } catch (Exception ex) {
                        try {
                            SnackBar mDialog = new SnackBar(MainActivityHeavy.this, getString(R.string.this_operation), null, null);
                            mDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Any scroll state change, including the start of a drag, hides the bottom panel while it
        // is shown. The flag is cleared first, so later state changes in the same scroll do
        // nothing.
        dialpadList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (dialpadPanelShown) {
                    dialpadPanelShown = false;
                    // Slides the panel down by its own measured height over 500 ms, then sets it
                    // to GONE and brings back the floating button that suits the current page.
                    TranslateAnimation animate = new TranslateAnimation(
                            0, 0, 0, dialpadPanel.getHeight()
                    );
                    animate.setDuration(500);
                    dialpadPanel.startAnimation(animate);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialpadPanel.setVisibility(View.GONE);

                            if (viewPager.getCurrentItem() == 0) {
                                dialpadButton1.setVisibility(View.VISIBLE);

                            } else {


                                dialpadButton1.setVisibility(View.VISIBLE);
                                // Same offset as in onBackPressed. It moves button1 from center to
                                // the right-hand spot where button2 appears 100 ms later.
                                int xTranslation = (screenWidth - dialpadButton1.getWidth()) / 2;
                                TranslateAnimation animate1 = new TranslateAnimation(
                                        0, xTranslation, 0, 0
                                );
                                animate1.setDuration(100);
                                dialpadButton1.startAnimation(animate1);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialpadButton2.setVisibility(View.VISIBLE);
                                        dialpadButton1.setVisibility(View.GONE);
                                    }
                                }, 100);
                            }
                        }
                    }, 500);

                }


            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        searchList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // First tries to open the contact through a URI made of CONTENT_URI with the
                // item's contact id appended. If that throws anything, it calls the item's label
                // as a number instead.
                try {
                    List<ContactInfo> lst = searchAdapter.getItems();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, lst
                            .get(index).getContactId()));
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        List<ContactInfo> lst = searchAdapter.getItems();


                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + lst.get(index).getLabel()));
                        startActivity(intent);
                        e.printStackTrace();
                    } catch (Exception ex) {

                        ex.printStackTrace();
                        // This path is reached only after opening the contact and calling its
                        // label have both thrown.
                        SnackBar mDialog = new SnackBar(MainActivityHeavy.this, "Unable to dial number", null, null);
                        mDialog.show();
                    }
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty search text hides the results and skips the query. Any other text shows
                // the list and replaces its items with the query results.
                if (s.toString().length() < 1) {
                    searchList.setVisibility(View.INVISIBLE);


                } else {
                    searchList.setVisibility(View.VISIBLE);
                    List<ContactInfo> lst;
                    lst = contactRepository.searchByQuery(s.toString());
                    searchAdapter.setItems(lst);
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });
        // All twelve keys share onClick, which reads the character to insert from each button's
        // tag.
        key0Button.setOnClickListener(this);
        key1Button.setOnClickListener(this);
        key2Button.setOnClickListener(this);
        key3Button.setOnClickListener(this);
        key4Button.setOnClickListener(this);
        key5Button.setOnClickListener(this);
        key6Button.setOnClickListener(this);
        key7Button.setOnClickListener(this);
        key8Button.setOnClickListener(this);
        key9Button.setOnClickListener(this);
        keyStarButton.setOnClickListener(this);
        keyHashButton.setOnClickListener(this);

        rootLayout = (RelativeLayout) findViewById(R.id.parent);
        // Walks the whole view tree from the root so that touching any non-EditText view hides the
        // keyboard.
        setupUI(rootLayout);
        // applyTheme reads rootLayout, the keypad buttons, the tabs and viewPager, so it must run
        // after all of them are bound.
        applyTheme(themeColor);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the one character before the cursor and puts the cursor where it was.
                // For example, with "12345" and the cursor at 3, position is 2; '3' is removed,
                // giving "1245" with the cursor at 2. With the cursor at 0, position is -1 and
                // nothing changes.
                String s = dialEdit.getText().toString();
                int position = dialEdit.getSelectionStart() - 1;
                StringBuilder input = new StringBuilder(s);
                if (position >= 0) {
                    input.deleteCharAt(position);
                    dialEdit.setText(input.toString());
                    dialEdit.setSelection(position);
                }
            }
        });

        clearButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns false, so the long press is not consumed. A following click then runs
                // the single-character delete on the now empty field, where position is -1 and
                // nothing happens.
                dialEdit.setText("");
                return false;
            }
        });
        key0Button.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Inserts "+" at the cursor. Returning true consumes the long press, so the normal
                // click that would add "0" does not follow.
                int index = dialEdit.getSelectionStart();
                Editable text = dialEdit.getText();
                text.insert(index, "+");
                return true;
            }
        });

        dialButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A blank or whitespace-only field is filled from the "last_dialled_number"
                // preference, or left empty if none is stored, and no call is placed.
                if (dialEdit.getText().toString().trim().equals("")) {
                    dialEdit.setText(prefs.getString("last_dialled_number", ""));
                } else {


                    String s = dialEdit.getText().toString();
                    // Text that starts with '*' and ends with '#' is sent as a USSD code through
                    // toDialUri. The earlier blank check means s has at least one character, so
                    // both charAt calls stay in range.
                    if ((s.charAt(0) == '*') && (s.charAt(s.length() - 1) == '#')) {
                        //Ussd code
                        Uri uri;
                        try {
                            uri = toDialUri(s);
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(uri);
                            startActivity(callIntent);
                            // The field is cleared only after startActivity returns. If the call
                            // throws, the text stays for another try.
                            dialEdit.setText("");
                        } catch (Exception ex) {
                            try {
                                SnackBar mDialog = new SnackBar(MainActivityHeavy.this, getString(R.string.this_operation), null, null);
                                mDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // Ordinary numbers are joined to "tel:" as typed, without the '#'
                            // encoding used on the USSD path.
                            intent.setData(Uri.parse("tel:" + dialEdit.getText()));
                            startActivity(intent);
                            dialEdit.setText("");
                        } catch (Exception ex) {

                            try {
                                SnackBar mDialog = new SnackBar(MainActivityHeavy.this, getString(R.string.this_operation), null, null);
                                mDialog.show();
                                ex.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }
            }
        });


        // Sets the dial field's input type so that editing is driven by the keypad buttons rather
        // than a soft keyboard.
        setKeyboardSuppressed(dialEdit);

        dialpadButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Button1 first raises the bottom panel when it is hidden. When the panel is
                // already shown, a second press opens the full dialpad layout instead.
                if (!dialpadPanelShown) {
                    int yTranslation = dialpadPanel.getHeight();
                    // Starts the panel one panel-height below its place and slides it up to 0. It
                    // is made visible before the animation starts, so it can be seen while moving.
                    TranslateAnimation animate = new TranslateAnimation(
                            0, 0, yTranslation, 0
                    );
                    animate.setDuration(500);
                    dialpadPanel.setVisibility(View.VISIBLE);
                    dialpadPanel.startAnimation(animate);
                    dialpadPanelShown = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialpadButton1.setVisibility(View.INVISIBLE);
                        }
                    }, 500);


                } else {
                    int xTranslation = 0;
                    // The full layout starts a whole screenHeight below and slides up over 500 ms.
                    // Button1 is hidden only when the slide ends.
                    int yTranslation = screenHeight;
                    TranslateAnimation animate = new TranslateAnimation(
                            0, xTranslation, yTranslation, 0
                    );
                    animate.setDuration(500);
                    dialpadLayout.setVisibility(View.VISIBLE);
                    dialpadLayout.startAnimation(animate);
                    dialpadLayoutShown = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialpadButton1.setVisibility(View.INVISIBLE);
                        }
                    }, 500);
                }


            }
        });
        // Button2 sits off center on pages 1 and 2. It first slides left to the center, then opens
        // the panel or the full layout the same way as button1.
        dialpadButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!dialpadPanelShown) {
                    // Negative offset of the same size as the rightward one. With screenWidth 1080
                    // and a 168-pixel button1, it is -(912) / 2 = -456 pixels. It uses button1's
                    // width on the assumption that both buttons are the same size.
                    int xTranslation = -(screenWidth - dialpadButton1.getWidth()) / 2;
                    int yTranslation = 0;
                    TranslateAnimation animate = new TranslateAnimation(
                            0, xTranslation, 0, yTranslation
                    );
                    animate.setDuration(100);
                    dialpadButton2.startAnimation(animate);
                    // setFillAfter keeps button2 at its centered end position after the 100 ms
                    // slide, until clearAnimation runs together with the GONE change.
                    animate.setFillAfter(true);
                    dialpadPanelShown = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialpadPanelShown = true;
                            int yTranslation = dialpadPanel.getHeight();
                            TranslateAnimation animate = new TranslateAnimation(
                                    0, 0, yTranslation, 0
                            );
                            animate.setDuration(500);
                            dialpadPanel.setVisibility(View.VISIBLE);
                            dialpadPanel.startAnimation(animate);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Button2 is removed and its held translation is cleared, so
                                    // it reappears at its layout position the next time it is
                                    // shown.
                                    dialpadButton2.setVisibility(View.GONE);
                                    dialpadButton2.clearAnimation();
                                }
                            }, 500);
                        }
                    }, 100);


                } else {
                    int xTranslation = -(screenWidth - dialpadButton1.getWidth()) / 2;
                    int yTranslation = 0;
                    TranslateAnimation animate = new TranslateAnimation(
                            0, xTranslation, 0, yTranslation
                    );
                    animate.setDuration(100);
                    dialpadButton2.startAnimation(animate);
                    animate.setFillAfter(true);
                    dialpadLayoutShown = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialpadLayoutShown = true;
                            int xTranslation = 0;
                            int yTranslation = screenHeight;
                            TranslateAnimation animate = new TranslateAnimation(
                                    0, xTranslation, yTranslation, 0
                            );
                            animate.setDuration(500);
                            dialpadLayout.setVisibility(View.VISIBLE);
                            dialpadLayout.startAnimation(animate);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialpadButton2.setVisibility(View.GONE);
                                    dialpadButton2.clearAnimation();
                                }
                            }, 500);
                        }
                    }, 100);
                }
            }

        });

        // The three tabs only change the pager page. Colors, indicators and button swaps follow in
        // onPageSelected.
        speedDialTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        recentsTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        contactsTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });


        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // With a limit of 2, all three pages stay in memory, so switching tabs does not rebuild
        // fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Reparses themeColor on every page change, so a color changed in settings applies
                // to the tab texts at once.
                int mColor = Color.parseColor(themeColor);
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                // The selected tab is blended 30% theme color and 70% white, and the others 70%
                // theme color. With #0082CA, the selected tab becomes (178, 217, 239) and the
                // others (76, 167, 217). Only the matching indicator stays visible.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        speedDialTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.3f));

                        recentsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));
                        contactsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));

                        indicator1.setVisibility(View.VISIBLE);


                        break;
                    case 1:
                        speedDialTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));

                        recentsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.3f));
                        contactsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));

                        indicator2.setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        speedDialTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));

                        recentsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));
                        contactsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.3f));

                        indicator3.setVisibility(View.VISIBLE);

                        break;
                }


                // Returning to page 0 from any other page slides button2 left to center and then
                // swaps it for button1. Leaving page 0 does the reverse. Moves between pages 1 and
                // 2 leave the buttons alone.
                if ((i == 0) && (currentPage > 0)) {
                    int xTranslation = -(screenWidth - dialpadButton1.getWidth()) / 2;
                    int yTranslation = 0;
                    TranslateAnimation animate = new TranslateAnimation(
                            0, xTranslation, 0, yTranslation
                    );
                    animate.setDuration(300);
                    dialpadButton2.startAnimation(animate);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialpadButton2.setVisibility(View.GONE);
                            dialpadButton1.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                } else if ((i > 0) && (currentPage == 0)) {

                    int xTranslation = (screenWidth - dialpadButton1.getWidth()) / 2;
                    int yTranslation = 0;
                    TranslateAnimation animate = new TranslateAnimation(
                            0, xTranslation, 0, yTranslation
                    );
                    animate.setDuration(300);
                    dialpadButton1.startAnimation(animate);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialpadButton1.setVisibility(View.GONE);
                            dialpadButton2.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }

                // Stored last, after both comparisons, so the next page change compares against
                // this page.
                currentPage = i;

            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        // A launching intent with data opens straight to the full dialpad, with no floating button
        // shown, using a shorter 250 ms slide.
        Intent intent = getIntent();
        if (intent.getData() != null) {
            // Drops the "tel:" scheme and decodes the rest. For example, "tel:5551234" puts
            // "5551234" in the field.
            String data = intent.getData().getSchemeSpecificPart();
            dialEdit.setText(data);
            dialpadButton1.setVisibility(View.GONE);
            dialpadButton2.setVisibility(View.GONE);
            int xTranslation = 0;
            int yTranslation = screenHeight;
            TranslateAnimation animate = new TranslateAnimation(
                    0, xTranslation, yTranslation, 0
            );
            animate.setDuration(250);
            dialpadLayoutShown = true;
            dialpadLayout.setVisibility(View.VISIBLE);
            dialpadLayout.startAnimation(animate);
        }

    }

    /**
     * Inserts the pressed key's tag at the cursor. When the "keypad_tone" preference is on (off by
     * default), it also plays that key's sound in a new MediaPlayer.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int index = dialEdit.getSelectionStart();

        // The character comes from the view's tag, so each keypad button must carry a tag; the
        // label text is not used.
        String digit = v.getTag().toString();
        Editable text = dialEdit.getText();
        text.insert(index, digit);
        // play the key tone


        if (prefs.getBoolean("keypad_tone", false)) {
            try {
                int soundResource;
                if (digit.equals("*")) {
                    soundResource = R.raw.keystar;
                } else if (digit.equals("#")) {
                    soundResource = R.raw.keyhash;
                } else if (digit.equals("+")) {
                    // "+" shares the 0 tone. "*" and "#" have their own sounds, and any other
                    // whole number not matched below plays the hash sound.
                    soundResource = R.raw.key0;
                } else {
                    // A tag that is not "*", "#", "+" or an integer throws NumberFormatException
                    // here. It is caught, so the character is still inserted but no tone plays.
                    switch (Integer.parseInt(digit)) {
                        case 0:
                            soundResource = R.raw.key0;
                            break;
                        case 1:
                            soundResource = R.raw.key1;
                            break;
                        case 2:
                            soundResource = R.raw.key2;
                            break;
                        case 3:
                            soundResource = R.raw.key3;
                            break;
                        case 4:
                            soundResource = R.raw.key4;
                            break;
                        case 5:
                            soundResource = R.raw.key5;
                            break;
                        case 6:
                            soundResource = R.raw.key6;
                            break;
                        case 7:
                            soundResource = R.raw.key7;
                            break;
                        case 8:
                            soundResource = R.raw.key8;
                            break;
                        case 9:
                            soundResource = R.raw.key9;
                            break;
                        default:
                            soundResource = R.raw.keyhash;
                            break;
                    }
                }
                // Each press creates its own player, which is released when its sound finishes, so
                // fast key presses can overlap without sharing one player.
                MediaPlayer sound = MediaPlayer.create(this, soundResource);
                sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                sound.start();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On API 11 and above, the field gets a raw text input type and is made selectable, so the
     * cursor can still be placed. Older versions get TYPE_NULL with focus kept.
     */
    @SuppressLint("NewApi")
    public static void setKeyboardSuppressed(EditText edit_text) {
        if (Build.VERSION.SDK_INT >= 11) {
            int inType = InputType.TYPE_CLASS_TEXT;
            edit_text.setRawInputType(inType);
            edit_text.setTextIsSelectable(true);

        } else {
            edit_text.setRawInputType(InputType.TYPE_NULL);
            edit_text.setFocusable(true);
        }
    }

    /**
     * Builds a tel: URI in which each '#' is percent-encoded and every other character is kept as
     * is. For example, "*100#" becomes "tel:*100%23". Input that already starts with "tel:" gets
     * no second prefix.
     */
    private Uri toDialUri(String s) {
        String dialString = "";
        if (!s.startsWith("tel:")) {
            dialString += "tel:";
        }
        for (char ch : s.toCharArray()) {
            if (ch == '#') {
                dialString += Uri.encode("#");
            } else {
                dialString += ch;
            }
        }
        return Uri.parse(dialString);
    }

    private MainPagerAdapter pagerAdapter;

    /**
     * Supplies the three pager pages. FragmentPagerAdapter calls getItem only when a page has no
     * fragment yet.
     */
    public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new FeedFragment();
                case 1:
                    // The page-1 fragment is also kept in recentsFragment. Index 2, and any index
                    // past it, gets a NewFragment.
                    recentsFragment = new RecentsFragment();
                    return recentsFragment;
                default:
                    return new NewFragment();
            }
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three tabs and indicators.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 get an empty title.
            switch (position) {
                case 0:
                    return "Feed";
                case 1:
                    return "Popular";
                case 2:
                    return "New";
            }
            return "";
        }
    }

    /**
     * Opens the system's new-contact screen with the number filled in. NEW_TASK is added to the
     * intent, and if nothing handles it, a snack bar reports the failure.
     */
    public void addContact(Context context, String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
            startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
            SnackBar mDialog = new SnackBar(MainActivityHeavy.this, "Unable to add contact", null, null);
            mDialog.show();
        }
    }

    /**
     * Only the focused view's window token can be used to hide the keyboard, so nothing is done
     * when no view has focus.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Focus is requested first because the input method shows the keyboard for the view that
     * receives input.
     */
    public void showSoftKeyboard(View view) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        view.requestFocus();

        imm.showSoftInput(view, 0);

    }

    /**
     * Recursively gives every view that is not an EditText a touch listener that hides the
     * keyboard, replacing any touch listener set on those views before this call.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    // Returns false so the touch is not consumed and still reaches the view's own
                    // click and scroll handling.
                    return false;
                }

            });
        }


        // Recurses into each child, so nested layouts at any depth get the same listener.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Applies the color val to the window, the backgrounds, the floating buttons, the key labels,
     * the shadows, the ripples and the tab texts. The HTML labels read the themeColor field rather
     * than val; both callers pass themeColor, so the two match.
     */
    @SuppressLint("NewApi")
    void applyTheme(String val) {
        int mColor = Color.parseColor(val);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // setStatusBarColor has an effect only when the window draws system bar backgrounds
            // and the status bar is not translucent, hence the flag changes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 90% theme and 10% black. For #0082CA this gives (0, 117, 181), a darker shade for
            // the status bar.
            window.setStatusBarColor(blendColor(mColor, Color.parseColor("#000000"), 0.9f));
        }

        rootLayout.setBackgroundColor(mColor);

        dialpadButton1.setBackgroundColor(mColor);
        dialpadButton2.setBackgroundColor(mColor);

        dialButton.setBackgroundColor(mColor);

        // Each digit key gets a large theme-colored digit. Keys 2 to 9 and 0 add a small black
        // line of letters or "+" below it, while 1, "*" and "#" have a single line.
        String key2ButtonVal = "<big>  <big><font color='" + themeColor + "'>&nbsp;2</font> </big> </big><br /><small> <font color='#000000'>ABC</small>";
        key2Button.setText(Html.fromHtml(key2ButtonVal));

        // setAllCaps exists only from API 14, so the all-caps transform is turned off only there.
        if (Build.VERSION.SDK_INT >= 14) {
            key1Button.setAllCaps(false);
            key2Button.setAllCaps(false);
            key3Button.setAllCaps(false);
            key4Button.setAllCaps(false);
            key5Button.setAllCaps(false);
            key6Button.setAllCaps(false);
            key7Button.setAllCaps(false);
            key8Button.setAllCaps(false);
            key9Button.setAllCaps(false);
            key0Button.setAllCaps(false);
            keyStarButton.setAllCaps(false);
            keyHashButton.setAllCaps(false);
        }

        String key3ButtonVal = "<big>  <big><font color='" + themeColor + "'>&nbsp;3</font> </big> </big><br /><small> <font color='#000000'>DEF</small>";
        key3Button.setText(Html.fromHtml(key3ButtonVal));

        String key1ButtonVal = "<big>  <big><font color='" + themeColor + "'>&nbsp;1</font> </big> </big>";
        key1Button.setText(Html.fromHtml(key1ButtonVal));


        String key4ButtonVal = "<big>  <big><font color='" + themeColor + "'>&nbsp;4</font> </big> </big><br /><small> <font color='#000000'>GHI</small>";
        key4Button.setText(Html.fromHtml(key4ButtonVal));

        String key5ButtonVal = "<big>  <big><font color='" + themeColor + "'>&nbsp;5</font> </big> </big><br /><small> <font color='#000000'>JKL</small>";
        key5Button.setText(Html.fromHtml(key5ButtonVal));

        String key6ButtonVal = "<big>  <big><font color='" + themeColor + "'>&nbsp;6</font> </big> </big><br /><small> <font color='#000000'>MNO</small>";
        key6Button.setText(Html.fromHtml(key6ButtonVal));

        String key7ButtonVal = "<big>  <big><font color='" + themeColor + "'>&nbsp;7</font> </big> </big><br /><small> <font color='#000000'>PQRS</small>";
        key7Button.setText(Html.fromHtml(key7ButtonVal));

        String key8ButtonVal = "<big>  <big><font color='" + themeColor + "'>&nbsp;8</font> </big> </big><br /><small> <font color='#000000'>TUV</small>";
        key8Button.setText(Html.fromHtml(key8ButtonVal));

        String key9ButtonVal = "<big>  <big><font color='" + themeColor + "'>&nbsp;9</font> </big> </big><br /><small> <font color='#000000'>WXYZ</small>";
        key9Button.setText(Html.fromHtml(key9ButtonVal));

        String keyStarButtonVal = "<big><big>  <big><font color='#000000'>*</font> </big> </big></big> ";
        keyStarButton.setText(Html.fromHtml(keyStarButtonVal));

        String key0ButtonVal = "<big>  <big><font color='" + themeColor + "'>&nbsp;0</font> </big> </big><br /><small> <font color='#000000'>+</small>";
        key0Button.setText(Html.fromHtml(key0ButtonVal));

        String keyHashButtonVal = "<big><big>  <big><font color='#000000'>#</font> </big> </big> </big>";
        keyHashButton.setText(Html.fromHtml(keyHashButtonVal));

        // Shadow colors take the raw themeColor string, while the backgrounds above use the parsed
        // int.
        clearButton.setShadowColor(themeColor);
        speedDialTab.setShadowColor(themeColor);
        recentsTab.setShadowColor(themeColor);
        contactsTab.setShadowColor(themeColor);

        applyRippleColor(rippleLayout);

        // Repeats the tab text blend from onPageSelected, so a color change redraws the tabs for
        // whichever page is current.
        switch (viewPager.getCurrentItem()) {

            case 0:
                speedDialTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.3f));

                recentsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));
                contactsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));
                break;
            case 1:
                speedDialTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));

                recentsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.3f));
                contactsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));
                break;
            case 2:
                speedDialTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));

                recentsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.7f));
                contactsTab.setTextColor(blendColor(mColor, Color.parseColor("#ffffff"), 0.3f));
                break;
        }

    }

    /**
     * Mixes two ARGB colors channel by channel, with ratio as color1's weight and 1 - ratio as
     * color2's. For example, blending #0082CA with white at 0.3 gives green 130 * 0.3 + 255 * 0.7
     * = 217.5.
     */
    public static int blendColor(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float a = (Color.alpha(color1) * ratio) + (Color.alpha(color2) * inverseRatio);
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        // The casts drop the fraction, so the 217.5 above becomes 217. For ratios between 0 and 1,
        // every channel stays within 0 to 255.
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the static prefs listener so that preference changes no longer call into a
        // destroyed activity.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Reacts only to the three keys it knows. "color" reapplies the whole theme, "dark_theme"
     * switches the list and dialpad backgrounds, and "recent_fav" refreshes FeedFragment through
     * its static method.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("color")) {
            themeColor = prefs.getString("color", "#0082CA");
            applyTheme(themeColor);
        }
        if (key.equals("dark_theme")) {
            // A missing "dark_theme" value reads as true, which selects the dark colors.
            if (prefs.getBoolean("dark_theme", true)) {
                applyDarkTheme();
            } else {
                applyLightTheme();
            }
        }

        if (key.equals("recent_fav")) {
            FeedFragment.refresh();
        }
    }


    /**
     * Sets black backgrounds for the search results, the panel and the dial area, with white dial
     * text. applyLightTheme sets the reverse.
     */
    void applyDarkTheme() {

        searchList.setBackgroundColor(Color.parseColor("#000000"));
        dialpadPanel.setBackgroundColor(Color.parseColor("#000000"));
        dialInnerLayout.setBackgroundColor(Color.parseColor("#000000"));
        dialEdit.setTextColor(Color.parseColor("#ffffff"));

    }

    void applyLightTheme() {
        searchList.setBackgroundColor(Color.parseColor("#ffffff"));
        dialpadPanel.setBackgroundColor(Color.parseColor("#ffffff"));
        dialInnerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        dialEdit.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * When a started activity returns OK with a true "dial" extra, its "number" extra fills the
     * dial field and the dialpad opens as if button2 had been pressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Boolean dial = data.getBooleanExtra("dial", false);
            if (dial) {
                String number = data.getStringExtra("number");
                dialEdit.setText(number);

                // If the panel is hidden, it is raised after button2 slides to center. Otherwise
                // the full layout is opened instead, with the same 100 ms and 500 ms timings as
                // button2's handler.
                if (!dialpadPanelShown) {
                    int xTranslation = -(screenWidth - dialpadButton1.getWidth()) / 2;
                    int yTranslation = 0;
                    TranslateAnimation animate = new TranslateAnimation(
                            0, xTranslation, 0, yTranslation
                    );
                    animate.setDuration(100);
                    dialpadButton2.startAnimation(animate);
                    animate.setFillAfter(true);
                    dialpadPanelShown = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialpadPanelShown = true;
                            int yTranslation = dialpadPanel.getHeight();
                            TranslateAnimation animate = new TranslateAnimation(
                                    0, 0, yTranslation, 0
                            );
                            animate.setDuration(500);
                            dialpadPanel.setVisibility(View.VISIBLE);
                            dialpadPanel.startAnimation(animate);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialpadButton2.setVisibility(View.GONE);
                                    dialpadButton2.clearAnimation();
                                }
                            }, 500);
                        }
                    }, 100);


                } else {
                    int xTranslation = -(screenWidth - dialpadButton1.getWidth()) / 2;
                    int yTranslation = 0;
                    TranslateAnimation animate = new TranslateAnimation(
                            0, xTranslation, 0, yTranslation
                    );
                    animate.setDuration(100);
                    dialpadButton2.startAnimation(animate);
                    animate.setFillAfter(true);
                    dialpadLayoutShown = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialpadLayoutShown = true;
                            int xTranslation = 0;
                            int yTranslation = screenHeight;
                            TranslateAnimation animate = new TranslateAnimation(
                                    0, xTranslation, yTranslation, 0
                            );
                            animate.setDuration(500);
                            dialpadLayout.setVisibility(View.VISIBLE);
                            dialpadLayout.startAnimation(animate);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialpadButton2.setVisibility(View.GONE);
                                    dialpadButton2.clearAnimation();
                                }
                            }, 500);
                        }
                    }, 100);
                }


            }
        }

    }
    /**
     * Walks the tree from the last child to the first. Each RippleView found gets the theme color
     * and is not searched further, and other ViewGroups are searched recursively. The RippleView
     * check sits inside the ViewGroup check, so only RippleViews that are ViewGroups are reached.
     */
    public void applyRippleColor(ViewGroup viewTree) {
        for(int i = viewTree.getChildCount() - 1; i >= 0; --i) {
            final View child = viewTree.getChildAt(i);
            if(child instanceof ViewGroup) {
                if (child instanceof RippleView) {
                    Log.d("","ripple view");
                    ((RippleView) (child)).setRippleColor(themeColor);
                }else {
                    applyRippleColor((ViewGroup) child);
                }
            }
        }
    }
}
