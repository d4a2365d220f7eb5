/*
 * Shows the details of one call record passed in the launching intent and styles the screen from
 * that call's outcome fields. From it the user can play the call recording, dial the number back,
 * or send an SMS asking for a review. The review text is edited in a field prefilled from
 * SingletoneUser, saved as a config value and posted through a Retrofit service; the reply fills a
 * result panel with either one row or a list. Playback uses the single MediaPlayer made in
 * onCreate: startStreamingCall points it at a remote source and prepares it, onPrepared starts it
 * along with a handler loop that moves the seek bar each second, and onDestroy releases the player
 * and stops that loop.
 */
package it.localweb.ui.calls;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import it.localweb.R;
import it.localweb.model.CallsarrayItemModel;
import it.localweb.model.RequestSmsReview;
import it.localweb.model.StatusResponseSms;
import it.localweb.service.PostService;
import it.localweb.ui.my_reputation.SmsDetailsAdapter;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.Methods;
import it.localweb.utils.ShowPopUp_Toast;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallDetailsActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, View.OnTouchListener{
    public AppCompatImageView ic_call,ic_close_details,ic_play,ic_pause,ic_play_second;
    public TextView tv_phoneNumber;
    public EditText tv_recensione;
    public AppCompatImageView layout_play_bottom;
    public LinearLayout layout_request;
    public CardView card_description;
    public TextView val_duration;
    public LinearLayout layout_calls;
    public CallsarrayItemModel callsarrayItemModel;
    /**
     * Text of the review SMS as last composed by the send button, and the user's API token, which
     * stays null when no user is stored.
     */
    public String sms_customer,token;
    public MediaPlayer mediaPlayer;
    public Button btn_send;
    public RelativeLayout layout_sms_sent,layout_loading,layout_sms_failed,layout_one_error,layout_list_error;
    public Date date;
    public TextView tv_duration ,date_call,txt_message,txt_number_value,txt_failed,txt_status_value;
    public ListView list_sms_details;
    public View divider_id_failed;
    public AppCompatImageView image_loading,ic_close_dialog_response_sms;
    /**
     * Runs the seek bar refresh loop on the main thread; its pending callbacks are removed in
     * onDestroy.
     */
    public final Handler handler = new Handler();
    public int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class
    public SeekBar seekBarProgress;
    /**
     * Counts how many times a recording has finished preparing; it is raised in onPrepared.
     */
    public int times;
    /**
     * Set by the first completion event; a second completion closes the screen.
     */
    boolean completed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_details);
        // The whole screen reads this call record, which comes from the "data_call" extra, so the
        // launcher must put a serializable CallsarrayItemModel there.
        callsarrayItemModel = (CallsarrayItemModel) getIntent().getSerializableExtra("data_call");
        ic_close_details = (AppCompatImageView)findViewById(R.id.ic_close_details);
        ic_call = (AppCompatImageView)findViewById(R.id.ic_call);
        ic_play = (AppCompatImageView)findViewById(R.id.ic_play);
        ic_pause = (AppCompatImageView)findViewById(R.id.ic_pause);
        ic_play_second = (AppCompatImageView)findViewById(R.id.ic_play_second);
        tv_phoneNumber = (TextView)findViewById(R.id.tv_phoneNumber);
        val_duration = (TextView)findViewById(R.id.val_duration);
        tv_recensione = (EditText)findViewById(R.id.tv_recensione);
        layout_play_bottom = (AppCompatImageView) findViewById(R.id.layout_play_bottom);
        layout_request = (LinearLayout)findViewById(R.id.layout_request);
        layout_calls = (LinearLayout) findViewById(R.id.layout_calls);
        card_description = (CardView)findViewById(R.id.card_description);
        tv_duration = (TextView)findViewById(R.id.tv_duration);
        tv_phoneNumber.setText(callsarrayItemModel.getPhone());
        btn_send=(Button)findViewById(R.id.btn_send);
        layout_sms_sent = (RelativeLayout)findViewById(R.id.layout_sms_sent);
        date_call = (TextView)findViewById(R.id.date_call);
        layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
        txt_message = (TextView)findViewById(R.id.txt_message);
        list_sms_details = (ListView)findViewById(R.id.list_sms_details);
        layout_sms_failed = (RelativeLayout)findViewById(R.id.layout_sms_failed);
        txt_number_value = (TextView)findViewById(R.id.txt_number_value);
        txt_failed = (TextView)findViewById(R.id.txt_failed);
        layout_one_error =  (RelativeLayout)findViewById(R.id.layout_one_error);
        layout_list_error = (RelativeLayout)findViewById(R.id.layout_list_error);
        divider_id_failed = (View)findViewById(R.id.divider_id_failed);
        txt_status_value = (TextView)findViewById(R.id.txt_status_value);
        image_loading= (AppCompatImageView) findViewById(R.id.image_loading);
        ic_close_dialog_response_sms = (AppCompatImageView)findViewById(R.id.ic_close_dialog_response_sms);
        date_call.setText(callsarrayItemModel.getDateTime());
        seekBarProgress = (SeekBar)findViewById(R.id.SeekBarTestPlay);
        // Progress is kept as a percentage of the recording length. primarySeekBarProgressUpdater
        // and onTouch both convert between this scale and milliseconds.
        seekBarProgress.setMax(99); // It means 100% .0-99
        seekBarProgress.setOnTouchListener(this);
        // One player is reused for every playback on this screen, and the listeners are attached
        // once here. startStreamingCall only resets it and gives it a new source.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        if(DbActions.hasUser(getApplicationContext()))
            token = DbActions.getUserToken(getApplicationContext());
        // Prefills the SMS with the stored reputation text followed by the business name. The send
        // button strips that name out again before sending.
        tv_recensione.setText(SingletoneUser.getReputationTex()+" "+SingletoneUser.getRagSoc());
        tv_recensione.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clearing the field refills it with the "url_recensione" placeholder, so the text
                // can never be left empty by deleting it.
                if (charSequence.length() == 0) {
                    tv_recensione.setText("url_recensione");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ic_close_dialog_response_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_sms_failed.setVisibility(View.GONE);

            }
        });
        // The loading overlay and its animation are shown first. Each exit path (the error toasts
        // here, or the request callbacks) must hide it again.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_loading.setVisibility(View.VISIBLE);
                Utils.startAnimation(image_loading);
                if(!Utils.isNullOrEmpty(callsarrayItemModel.getPhone())){
                    ArrayList<String> phoneNumber=new ArrayList<>();
                    // Only the call's own number is sent, wrapped in a one-element list because
                    // the request takes a list of phones.
                    if(tv_recensione.getText().length()!=0){
                        phoneNumber.add(callsarrayItemModel.getPhone());
                        sms_customer= " ";
                        sms_customer = tv_recensione.getText().toString();
                        if(!Utils.isNullOrEmpty(sms_customer)){
                            // The business name is removed, and the "url_recensione" placeholder
                            // is added when missing. For example, "Thanks from ABC" with stored
                            // name "ABC" becomes "Thanks from " with " url_recensione " appended.
                            if(sms_customer.contains(SingletoneUser.getRagSoc())){
                                sms_customer = sms_customer.replace(SingletoneUser.getRagSoc(),"");
                            }
                            if(!sms_customer.contains("url_recensione")){
                                sms_customer=sms_customer+" url_recensione ";
                            }
                        }
                        // The composed text is saved under "sms_my_reputation_text" before the
                        // request goes out, so the next prefill can use it.
                        Methods.setConfigData(token,CallDetailsActivity.this,"sms_my_reputation_text",sms_customer);
                        sendRequstPositiveReview(sms_customer,phoneNumber);
                    }else {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                        ShowPopUp_Toast.toastView(CallDetailsActivity.this, getResources().getString(R.string.txt_insert_phone));
                    }

                }else {
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    ShowPopUp_Toast.toastView(CallDetailsActivity.this, getResources().getString(R.string.txt_insert_phone));
                }

            }
        });

        // Playback starts only for a call whose outcome is not "senza risposta" (checked ignoring
        // case), whose registered flag is "true", whose URL is non-empty and whose duration is not
        // "00:00:00". Every other case shows the call's outcome message as a toast.
        ic_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callsarrayItemModel.getEsito().toLowerCase().contains("senza risposta")) {
                    Toast.makeText(getApplicationContext(), callsarrayItemModel.getMesag_esito(), Toast.LENGTH_SHORT).show();
                } else {
                    if (callsarrayItemModel.getRegistered().equals("true")) {
                        if (!callsarrayItemModel.getCallUrl().equals("")) {
                            if (callsarrayItemModel.getDuration().equals("00:00:00")) {
                                 Toast.makeText(getApplicationContext(), callsarrayItemModel.getMesag_esito(), Toast.LENGTH_SHORT).show();
                            } else {
                                startStreamingCall();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), callsarrayItemModel.getMesag_esito(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), callsarrayItemModel.getMesag_esito(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // The second play icon repeats the exact checks of ic_play. Any change to the playback
        // conditions must be made in both listeners.
        ic_play_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callsarrayItemModel.getEsito().toLowerCase().contains("senza risposta")) {
                    Toast.makeText(getApplicationContext(), callsarrayItemModel.getMesag_esito(), Toast.LENGTH_SHORT).show();
                } else {
                    if (callsarrayItemModel.getRegistered().equals("true")) {
                        if (!callsarrayItemModel.getCallUrl().equals("")) {
                            if (callsarrayItemModel.getDuration().equals("00:00:00")) {
                                Toast.makeText(getApplicationContext(), callsarrayItemModel.getMesag_esito(), Toast.LENGTH_SHORT).show();
                            } else {
                                startStreamingCall();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), callsarrayItemModel.getMesag_esito(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), callsarrayItemModel.getMesag_esito(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        ic_close_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }


            }
        });
        // Uses stop rather than pause, so the player must be reset and prepared again by
        // startStreamingCall before it can play. This listener also restores the phone number in
        // place of the seek bar.
        ic_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    tv_phoneNumber.setVisibility(View.VISIBLE);
                    seekBarProgress.setVisibility(View.INVISIBLE);
                }

            }
        });
        layout_calls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Intent.ACTION_CALL);
                in.setData(Uri.parse("tel:"+callsarrayItemModel.getPhone() ));
                // A missing number or one containing "x" is treated as not dialable and only shows
                // a notice.
                if(callsarrayItemModel.getPhone() == null || callsarrayItemModel.getPhone().toLowerCase().contains("x")){
                    Toast.makeText(getApplicationContext(), R.string.opsione_non_disponibile, Toast.LENGTH_SHORT).show();
                }else {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed and the user still confirms the call.
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:" + callsarrayItemModel.getPhone()));
                    startActivity(phoneIntent);
                }
            }
        });
        // Styling depends on the userWasCalled flag first. When it is "true", the call is shown as
        // answered with its duration. Otherwise the outcome message picks one of three styles.
        if(!Utils.isNullOrEmpty(callsarrayItemModel.getUserWasCalled())){
            if(callsarrayItemModel.getUserWasCalled().equals("true")){
                tv_phoneNumber.setTextColor(getResources().getColor(R.color.colorAccent));
                val_duration.setText(callsarrayItemModel.getDuration());
            }else {
                // Busy, missed and unavailable outcomes (matched ignoring case) get red icons and
                // colours, and the call-back row is shown.
                if("Number Busy".equalsIgnoreCase(callsarrayItemModel.getMesag_esito())
                        || "Missed Call".equalsIgnoreCase(callsarrayItemModel.getMesag_esito()) || "Call Not Available".equalsIgnoreCase(callsarrayItemModel.getMesag_esito()) ){
                    tv_phoneNumber.setTextColor(getResources().getColor(R.color.colorAccent));
                    val_duration.setTextColor(getResources().getColor(R.color.colorAccent));
                    val_duration.setText(callsarrayItemModel.getDuration());
                    ic_call.setImageDrawable(getResources().getDrawable(R.drawable.ic_missed_call_red));
                    ic_play.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_red));
                    layout_play_bottom.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    layout_calls.setVisibility(View.VISIBLE);
                    tv_duration.setVisibility(View.VISIBLE);
                }else {
                    // A message that is neither null, empty nor a single space counts as a normal
                    // outcome and shows the duration in the light colour.
                    if(!" ".equalsIgnoreCase(callsarrayItemModel.getMesag_esito()) && !Utils.isNullOrEmpty(callsarrayItemModel.getMesag_esito())){
                        tv_phoneNumber.setTextColor(getResources().getColor(R.color.color_light));
                        val_duration.setText(callsarrayItemModel.getDuration());
                        tv_duration.setVisibility(View.VISIBLE);
                    }else {
                        tv_phoneNumber.setTextColor(getResources().getColor(R.color.txt_hint_light));
                        val_duration.setTextColor(getResources().getColor(R.color.txt_hint_light));
                        val_duration.setText("Expired Call");
                        ic_call.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_missed_grey));
                        ic_play.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_grey));
                        layout_play_bottom.setBackgroundColor(getResources().getColor(R.color.txt_hint_light));
                        layout_request.setVisibility(View.GONE);
                        card_description.setVisibility(View.GONE);
                        btn_send.setVisibility(View.GONE);
                        layout_calls.setVisibility(View.GONE);
                        tv_duration.setVisibility(View.GONE);
                    }
                }

            }

        }else {
            if("Number Busy".equalsIgnoreCase(callsarrayItemModel.getMesag_esito())
                    || "Missed Call".equalsIgnoreCase(callsarrayItemModel.getMesag_esito()) || "Call Not Available".equalsIgnoreCase(callsarrayItemModel.getMesag_esito()) ){
                tv_phoneNumber.setTextColor(getResources().getColor(R.color.colorAccent));
                val_duration.setTextColor(getResources().getColor(R.color.colorAccent));
                val_duration.setText(callsarrayItemModel.getDuration());
                ic_call.setImageDrawable(getResources().getDrawable(R.drawable.ic_missed_call_red));
                ic_play.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_red));
                layout_play_bottom.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                layout_calls.setVisibility(View.VISIBLE);
                tv_duration.setVisibility(View.VISIBLE);
            }else {
                if(!" ".equalsIgnoreCase(callsarrayItemModel.getMesag_esito()) && !Utils.isNullOrEmpty(callsarrayItemModel.getMesag_esito())){
                    tv_phoneNumber.setTextColor(getResources().getColor(R.color.color_light));
                    val_duration.setText(callsarrayItemModel.getDuration());
                    tv_duration.setVisibility(View.VISIBLE);
                }else {
                    tv_phoneNumber.setTextColor(getResources().getColor(R.color.txt_hint_light));
                    val_duration.setTextColor(getResources().getColor(R.color.txt_hint_light));
                    val_duration.setText("Expired Call");
                    ic_call.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_missed_grey));
                    ic_play.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_grey));
                    layout_play_bottom.setBackgroundColor(getResources().getColor(R.color.txt_hint_light));
                    layout_request.setVisibility(View.GONE);
                    card_description.setVisibility(View.GONE);
                    btn_send.setVisibility(View.GONE);
                    layout_calls.setVisibility(View.GONE);
                    tv_duration.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends the playback and the progress updates with it.
        handler.removeCallbacksAndMessages(null);
        // Release frees the player's native resources. The player cannot be used after this, which
        // is why the handler loop is cleared first.
        mediaPlayer.release();
    }

    /**
     * Builds a review request from the stored contact id, the message and the phone list, and
     * sends it asynchronously. Retrofit on Android runs these callbacks on the main thread, which
     * lets them change views directly.
     */
    public void sendRequstPositiveReview(String massage, ArrayList<String> phones){
        // The token is read again here so the request uses the currently stored user even if it
        // changed after onCreate.
        if(DbActions.hasUser(getApplicationContext()))
            token = DbActions.getUserToken(getApplicationContext());
        PostService requestInterface = ApiCalls.getService(token);
        String contactId=DbActions.getContactsId(getApplicationContext());
        RequestSmsReview requestSmsReview=new RequestSmsReview(contactId,massage,phones);
        Call<StatusResponseSms> smsCall=requestInterface.requestSmsReview(requestSmsReview);
        smsCall.enqueue(new Callback<StatusResponseSms>() {
            @Override
            public void onResponse(Call<StatusResponseSms> call, Response<StatusResponseSms> response) {
                System.out.println(response.body());
                layout_loading.setVisibility(View.GONE);
                image_loading.clearAnimation();
                // The body is read only when there is no error body. Its responsecode field, not
                // the HTTP status, picks the branch.
                if(Utils.isNullOrEmpty(response.errorBody())) {
                    if (response.body().getResponsecode() == 200) {
                        // The result panel opens for any 200. A single failed SMS also shows the
                        // server's message.
                        layout_sms_failed.setVisibility(View.VISIBLE);
                        // A null detail list shows the server message inline, and an empty list
                        // shows "No Data". A single entry fills the one-row view with status and
                        // number, while two or more go to a list through SmsDetailsAdapter.
                        if(!Utils.isNullOrEmpty(response.body().getSmsDetails())) {
                            if (response.body().getSmsDetails().size() > 0) {
                                if (response.body().getSmsDetails().size() == 1) {
                                    layout_one_error.setVisibility(View.VISIBLE);
                                    layout_list_error.setVisibility(View.GONE);
                                    // A sent SMS shows the success status and hides the failure
                                    // divider. A failed one shows the server's failure reason
                                    // under the divider.
                                    if (response.body().getSmsDetails().get(0).getSent()) {
                                        txt_status_value.setText(getResources().getString(R.string.txt_sms_status_send));
                                        txt_status_value.setTextColor(getResources().getColor(R.color.color_light));
                                        divider_id_failed.setVisibility(View.GONE);
                                    } else {
                                        txt_status_value.setText(getResources().getString(R.string.txt_sms_status_failed));
                                        txt_status_value.setTextColor(getResources().getColor(R.color.colorAccent));
                                        txt_failed.setText(response.body().getSmsDetails().get(0).getMessage());
                                        divider_id_failed.setVisibility(View.VISIBLE);
                                        layout_sms_failed.setVisibility(View.VISIBLE);
                                    }
                                    txt_number_value.setText(response.body().getSmsDetails().get(0).getPhonenumber());
                                } else {
                                    layout_one_error.setVisibility(View.GONE);
                                    layout_list_error.setVisibility(View.VISIBLE);
                                    SmsDetailsAdapter smsDetailsAdapter = new SmsDetailsAdapter(CallDetailsActivity.this, response.body().getSmsDetails());
                                    list_sms_details.setAdapter(smsDetailsAdapter);
                                }

                            }else {
                                ShowPopUp_Toast.toastView(CallDetailsActivity.this, "No Data");
                            }
                        }else {
                            txt_message.setVisibility(View.VISIBLE);
                            txt_message.setText(response.body().getMessage());
                        }
                    } else if (response.body().getResponsecode() == 500) {
                        ShowPopUp_Toast.toastView(CallDetailsActivity.this, response.body().getMessage());
                    } else if (response.body().getResponsecode() == 422) {
                        ShowPopUp_Toast.toastView(CallDetailsActivity.this, response.body().getMessage());
                    } else {
                        // Any other code shows the server message when there is one, and "Error
                        // Data" otherwise.
                        image_loading.clearAnimation();
                        layout_loading.setVisibility(View.GONE);
                        if (!Utils.isNullOrEmpty(response.body())) {
                            if(!Utils.isNullOrEmpty(response.body().getMessage())) {
                                ShowPopUp_Toast.toastView(CallDetailsActivity.this, response.body().getMessage());
                            }else {
                                ShowPopUp_Toast.toastView(CallDetailsActivity.this, "Error Data");
                            }
                        } else {
                            ShowPopUp_Toast.toastView(CallDetailsActivity.this, "Error Data");
                        }
                    }
                }else {
                    ShowPopUp_Toast.toastView(CallDetailsActivity.this, "error");
                }

            }

            @Override
            public void onFailure(Call<StatusResponseSms> call, Throwable t) {
                System.out.println("test");
                layout_loading.setVisibility(View.GONE);
                image_loading.clearAnimation();
                ShowPopUp_Toast.toastView(CallDetailsActivity.this, getResources().getString(R.string.txt_error_con));
            }
        });

    }

    /**
     * Swaps the play icon and number for the seek bar and pause controls, then points the player
     * at the recording. The recording address is the call's URL appended to a fixed base.
     */
    public void startStreamingCall() {
        ic_play.setVisibility(View.GONE);
        seekBarProgress.setVisibility(View.VISIBLE);
        ic_pause.setVisibility(View.VISIBLE);
        ic_play_second.setVisibility(View.VISIBLE);
        tv_phoneNumber.setVisibility(View.INVISIBLE);
        mediaPlayer.start();
        String url = "https://recordings.example/"+callsarrayItemModel.getCallUrl();
        try {
            // A stopped, finished or preparing player takes a new source only from the idle state.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Preparation runs in the background, so duration and start are handled in onPrepared
        // rather than here.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The length is stored for the progress and seek calculations. Both divide by it,
                // so they rely on it being set here before the loop starts.
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
                // Starts the once-per-second refresh loop, which keeps itself going only while the
                // player reports it is playing.
                primarySeekBarProgressUpdater();
                times++;
            }

        });
    }

    private void primarySeekBarProgressUpdater() {
        // Converts position to a percentage. For example, 45000 ms of a 90000 ms recording gives
        // 0.5 × 100 = 50.
        seekBarProgress.setProgress((int)(((float)mediaPlayer.getCurrentPosition()/mediaFileLengthInMilliseconds)*100)); // This math construction give a percentage of "was playing"/"song length"
        // The loop stops on its own once playback stops, ends or is paused, and the next
        // onPrepared starts it again.
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            handler.postDelayed(notification,1000);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // The buffering percent, from 0 to 100, is drawn as the seek bar's secondary progress
        // beside the play position.
        seekBarProgress.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (completed) {
            finish();
        }
        completed = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.SeekBarTestPlay){
            /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
            if(mediaPlayer.isPlaying()){
                SeekBar sb = (SeekBar)v;
                // Maps the percentage back to milliseconds with integer division first. For
                // example, a 90500 ms length gives 905 × 40 = 36200 ms at progress 40.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }
        // Returning false lets the SeekBar handle the touch as well, so dragging still moves its
        // thumb.
        return false;
    }
}
