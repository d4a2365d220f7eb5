/*
 * Collects screen helpers for picking a profile picture, syncing configuration values with the
 * server and finding the earliest contract date. The config calls build a fresh PostService from
 * the given token, run asynchronously, and store their results in SingletoneUser for other screens
 * to read. The date helpers parse contract dates in dd/MM/yyyy form, and getBeginningDate stores
 * the earliest one in SingletoneUser.
 */
package it.localweb.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.google.firebase.iid.FirebaseInstanceId;

import it.localweb.model.ConfigData;
import it.localweb.model.ConfigDataSet;
import it.localweb.model.ContractItemModel;
import it.localweb.model.ResponseGetConfig;
import it.localweb.service.PostService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Methods {


    public static void selectProfilePicture(Activity activity, final AlertDialog finalAlert) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so changing a label in the array also
                // requires changing these comparisons.
                if (options[item].equals("Take Photo")) {
                    boolean result = Utils.checkPermission(activity);
                    // The camera opens only when the permission check already returns true;
                    // otherwise nothing happens on this tap.
                    if (result)
                        cameraIntent(activity);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 2 (gallery) and 0 (camera) let the activity's onActivityResult
                    // tell the two results apart.
                    activity.startActivityForResult(intent, 2);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    public static void cameraIntent(Activity activity) {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(takePicture, 0);
    }

    public static void getConfigData(String token, Activity context) {
        PostService postService = ApiCalls.getService(token);
        String contactid = DbActions.getContactsId(context);
        String reg_id = FirebaseInstanceId.getInstance().getToken();
        // The contracts id is the fallback when no Firebase token is available; for example a null
        // or empty token sends contactid in both fields.
        String REG_ID = contactid;
        if (!Utils.isNullOrEmpty(reg_id))
            REG_ID = reg_id;
        postService.getConfig(new ConfigData(contactid, REG_ID)).enqueue(new Callback<ResponseGetConfig>() {
            @Override
            public void onResponse(Call<ResponseGetConfig> call, Response<ResponseGetConfig> response) {
                System.out.println(response.body());
                if (response.code() == 200) {
                    // Values are copied only for a 200 reply with a non-empty data object; other
                    // codes leave SingletoneUser untouched.
                    if (!Utils.isNullOrEmpty(response.body().getData())) {
                        SingletoneUser.setRagSoc(response.body().getData().getSmsMyReputationRagSoc());
                        SingletoneUser.setReputationTex(response.body().getData().getSmsMyReputationText());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseGetConfig> call, Throwable t) {
                System.out.println("test");
                // On a network failure, a placeholder is set only if no value has been loaded
                // before, so earlier server values are kept.
                if (Utils.isNullOrEmpty(SingletoneUser.getRagSoc())) {
                    SingletoneUser.setRagSoc("url_recensione");
                }
            }
        });
    }

    public static void setConfigData(String token, Activity context, String configName, String value) {
        PostService postService = ApiCalls.getService(token);
        String contactid = DbActions.getContactsId(context);
        String reg_id = SingletoneUser.getReg_id();
        // The registration id comes from SingletoneUser, not from Firebase, so it must be set
        // there before this call.
        postService.setConfig(new ConfigDataSet(reg_id, configName, value)).enqueue(new Callback<ResponseGetConfig>() {
            @Override
            public void onResponse(Call<ResponseGetConfig> call, Response<ResponseGetConfig> response) {
                System.out.println(response.body());
                if (response.code() == 200) {
                    // Whatever configName was sent, a 200 reply stores the value as the local
                    // reputation text.
                    SingletoneUser.setReputationTex(value);
                }
            }

            @Override
            public void onFailure(Call<ResponseGetConfig> call, Throwable t) {
                System.out.println("test");
            }
        });
    }

    public static ArrayList<Date> getArrayDate(ArrayList<ContractItemModel> contractList_arrayList) {
        ArrayList<Date> dateArrayList = new ArrayList<>();
        for (int i = 0; i < contractList_arrayList.size(); i++) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date result = null;
            try {
                // Dates that fail to parse are skipped, so the result can be shorter than the
                // input and indices need not match the contract list.
                result = sdf.parse(contractList_arrayList.get(i).contractDate);
                dateArrayList.add(result);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateArrayList;
    }

    public static void getBeginningDate(ArrayList<ContractItemModel> contractList_arrayList) {
        ArrayList<Date> dateArrayList = new ArrayList<>();
        ArrayList<Date> dateArrayListTemp = getArrayDate(contractList_arrayList);
        if (dateArrayListTemp.size() > 0) {
            // Sorts ascending, so index 0 is the earliest parsed date; with no parsable dates the
            // stored first date keeps its old value.
            Collections.sort(dateArrayListTemp);
            SingletoneUser.setFirstContractDate(new SimpleDateFormat("dd/MM/yyyy").format(dateArrayListTemp.get(0)));
        }
    }

}
