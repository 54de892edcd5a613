/*
 * Editing screen that takes the shared picture from ImageProcessingUtil, shows it in a
 * TypographView with words drawn over it and lets the user change it. Three tab buttons switch
 * between a list of blend shapes and a list of colour filters; the filter list runs a lookup-table
 * filter through RenderScript on the unfiltered copy, and a seek bar sets the view's opacity. A
 * word panel collects up to five words as removable rows, and onNextClick either applies those
 * words and returns to the editor or hands the view's result bitmap to SaveActivity. An ad banner
 * is created in code and follows the activity's pause, resume and destroy calls.
 */
package com.jalvevia.typography.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvevia.typography.R;
import com.jalvevia.typography.utils.AdapterFilterList;
import com.jalvevia.typography.utils.BlendAdapter;
import com.jalvevia.typography.utils.HorizontalListView;
import com.jalvevia.typography.utils.ImageProcessingUtil;
import com.jalvevia.typography.utils.RenderScriptLutColorFilter;
import com.jalvevia.typography.view.TypographView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Main2Activity extends Activity {
    TypographView imageView;
    AdView adView;
    Button blendButton, effectButton,wordButton;
    /**
     * Static, so these bitmaps outlive this instance; in_bitmap is the unfiltered base that every
     * filter starts from.
     */
    static Bitmap in_bitmap,lut,feature_bmp;
    AdapterFilterList adapterFilterList;
    RenderScriptLutColorFilter renderScriptLutColorFilter;
    SeekBar seekbar;
    LinearLayout savedTextLayout,footer;
    RelativeLayout textSelectionLayout,mainContainer;
    HorizontalListView listFilter,listBlend;
    TypedArray lutArray;
    EditText editText;
    private BlendAdapter blendAdapter;
    /**
     * Copy of the last filter result chosen in the filter list.
     */
    private Bitmap saveBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main2);


        // The banner is built in code and placed inside the R.id.adView container from the layout;
        // onPause, onResume and onDestroy below pass the lifecycle on to it.
        adView = new AdView(this);
        RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(adViewLayoutParams);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.SMART_BANNER);
        ((RelativeLayout) findViewById(R.id.adView)).addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        adapterFilterList = new AdapterFilterList(Main2Activity.this);
        blendAdapter = new BlendAdapter(Main2Activity.this);

        renderScriptLutColorFilter = new RenderScriptLutColorFilter(Main2Activity.this);
        // Maps each filter-list position to a lookup-table drawable id; it is recycled in
        // onDestroy, so it must not be read after that.
        lutArray = getResources().obtainTypedArray(R.array.lut_image_id);


        // Mutable ARGB_8888 copies let this screen change its bitmaps without touching the one
        // held by ImageProcessingUtil.
        in_bitmap = ImageProcessingUtil.getmBitmap().copy(Bitmap.Config.ARGB_8888, true);

        feature_bmp = ImageProcessingUtil.getmBitmap().copy(Bitmap.Config.ARGB_8888, true);

        textSelectionLayout=findViewById(R.id.textSelection);
        mainContainer=findViewById(R.id.mainContainer);
        editText=findViewById(R.id.editText);
        savedTextLayout=findViewById(R.id.savedTExtLayout);
        footer=findViewById(R.id.footer);

        blendButton = findViewById(R.id.blendbutton);
        effectButton = findViewById(R.id.effectButton);
        wordButton = findViewById(R.id.wordButton);

        listBlend = findViewById(R.id.listBlend);
        listBlend.setAdapter(blendAdapter);
        listBlend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the adapter's SHAPE_Id array, and the shape is
                // decoded anew on each tap.
                imageView.setBlend(BitmapFactory.decodeResource(getResources(), blendAdapter.SHAPE_Id[position]));
            }
        });

        blendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab is marked with colorPrimary and the other two are reset to
                // colorPrimaryDark.
                blendButton.setBackgroundResource(R.color.colorPrimary);
                effectButton.setBackgroundResource(R.color.colorPrimaryDark);
                wordButton.setBackgroundResource(R.color.colorPrimaryDark);
                listBlend.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the hidden list's space, so the two lists share one spot without
                // the layout jumping.
                listFilter.setVisibility(View.INVISIBLE);
            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blendButton.setBackgroundResource(R.color.colorPrimaryDark);
                wordButton.setBackgroundResource(R.color.colorPrimaryDark);
                effectButton.setBackgroundResource(R.color.colorPrimary);
                listBlend.setVisibility(View.INVISIBLE);
                listFilter.setVisibility(View.VISIBLE);
            }
        });

        wordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordButton.setBackgroundResource(R.color.colorPrimary);
                blendButton.setBackgroundResource(R.color.colorPrimaryDark);
                effectButton.setBackgroundResource(R.color.colorPrimaryDark);
                listBlend.setVisibility(View.INVISIBLE);
                listFilter.setVisibility(View.VISIBLE);
				// The word tab is shown as pressed for 50 ms, then its colour is reset and the
				// word panel opens in place of the editor.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
                        wordButton.setBackgroundResource(R.color.colorPrimaryDark);
                        onClickWord();
					}
				}, 50);
            }
        });

        seekbar = findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The progress value is passed unchanged as the opacity.
                imageView.setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The listeners above read imageView and listFilter only when they are called, after
        // onCreate has finished, so assigning them here is still in time.
        imageView = findViewById(R.id.imageView);
        // Default words shown until the user enters their own.
        imageView.str=new String[]{"Happy","Love","Life","Friends","Nature"};
        imageView.setImageBitmap(in_bitmap);

        listFilter = findViewById(R.id.listFilter);
        listFilter.setAdapter(adapterFilterList);

            listFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 shows the unfiltered picture; any other position decodes the
                    // lookup table at the same index in lutArray, so position 3 uses entry 3, and
                    // applies it to in_bitmap. Because each filter starts from in_bitmap, filters
                    // replace each other instead of stacking.
                    if (position == 0) {
                        imageView.changeEffect(in_bitmap);
                        saveBitmap = in_bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    } else {
                        lut = BitmapFactory.decodeResource(getResources(), lutArray.getResourceId(position, -1));
                        Bitmap temp = renderScriptLutColorFilter.renderImage(in_bitmap, lut);
                        imageView.changeEffect(temp);
                        saveBitmap = temp.copy(Bitmap.Config.ARGB_8888, true);

                    }
                }
            });
        }

    /**
     * Click handler for both "next" buttons; the work runs 350 ms later on the main thread and
     * branches on the clicked view's id.
     */
    public void onNextClick(final View v)
    {
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch(v.getId()) {

                    case R.id.wordnext:
                        // Hiding the keyboard needs the window token of the focused view, so
                        // nothing is done when no view has focus.
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // Words come from the saved rows first, then the edit box, else the defaults
                        if(savedTextLayout.getChildCount()>0)
                        {
                            // Each row built in onClickDoneText has its TextView as child 0, so
                            // two saved rows give a two-word array in row order.
                            imageView.str=new String[savedTextLayout.getChildCount()];
                            for (int i=0;i<savedTextLayout.getChildCount();i++)
                            {

                                TextView textView=(TextView)((RelativeLayout) savedTextLayout.getChildAt(i)).getChildAt(0);
                                imageView.str[i]= textView.getText().toString();
                            }
                        }
                        else if(editText.getText().toString().trim().length()>0)
                        {
                            // A typed word that was never saved as a row is used alone, and the
                            // box is cleared.
                            imageView.str=new String[]{editText.getText().toString()};
                            editText.setText(null);
                        }
                        else
                        {
                            imageView.str=new String[]{"Happy","Love","Life","Friends","Nature"};
                        }
                        // The view gets the unfiltered base again after its word list changes,
                        // then the editor replaces the word panel.
                        imageView.setImageBitmap(in_bitmap);
                        effectButton.setBackgroundResource(R.color.colorPrimary);
                        textSelectionLayout.setVisibility(View.GONE);
                        mainContainer.setVisibility(View.VISIBLE);
                        break;

                    case R.id.pagenext:
                        // The result is passed to SaveActivity through the static holder in
                        // ImageProcessingUtil rather than through the intent.
                        ImageProcessingUtil.setResultBitmap(imageView.getResultBitmap());
                        startActivity(new Intent(Main2Activity.this, SaveActivity.class));
                        break;
                }
            }
        },350);
    }
    /**
     * Adds the trimmed text as a new row with its own delete icon, up to five rows; empty or blank
     * input only shows a toast.
     */
    public void onClickDoneText(View V)
    {
        String str=editText.getText().toString().trim();
        Log.d("qqq","Length:"+str.length());
        if(str.length()>0)
        {
            if(savedTextLayout.getChildCount()<5)
            {
                final RelativeLayout oneWordRow=new RelativeLayout(this);
                // Each row is a quarter wider than the edit box, so for a 400 px box the row is
                // 500 px wide and the text inside is 400 px.
                RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(editText.getWidth()+editText.getWidth()/4,RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.END_OF);
                oneWordRow.setLayoutParams(params2);

                TextView tv=new TextView(this);
                tv.setText(str);
                tv.setTextSize(25);
                tv.setTextColor(Color.BLACK);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(editText.getWidth(),RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10,10,10,10);
                params.addRule(RelativeLayout.RIGHT_OF);
                tv.setLayoutParams(params);
                ImageView deleteButton=new ImageView(this);
                // The delete icon is a fixed 50 by 50 px square, centred vertically at the row's
                // right edge.
                RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(50,50);
                params3.setMargins(5,5,5,5);
                params3.addRule(RelativeLayout.CENTER_VERTICAL);
                params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                deleteButton.setScaleType(ImageView.ScaleType.FIT_XY);
                deleteButton.setImageResource(R.drawable.delete);
                deleteButton.setLayoutParams(params3);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the row shortens the word list that onNextClick builds next.
                        savedTextLayout.removeView(oneWordRow);
                    }
                });
                oneWordRow.addView(tv);
                oneWordRow.addView(deleteButton);
                savedTextLayout.addView(oneWordRow);
                editText.setText(null);
            }
            else
            {
                Toast.makeText(this, "You Have Reached The Maximum Limit of Texts", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(this, "Please Write Something First!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Goes back after the same 350 ms delay as the "next" buttons.
     */
    public void onClickBack(final View v){
        Handler handler= new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        },350);
    }
    /**
     * Swaps the editor for the word panel; the wordnext branch of onNextClick swaps them back.
     */
    public void onClickWord()
    {
        mainContainer.setVisibility(View.INVISIBLE);
        textSelectionLayout.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed and the typed array recycled before the superclass finishes
        // destroying the activity.
        adView.destroy();
        lutArray.recycle();
        super.onDestroy();
    }
}
