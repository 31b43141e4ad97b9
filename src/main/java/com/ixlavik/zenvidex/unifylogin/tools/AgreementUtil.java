package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class AgreementUtil {
    private static final String TAG = "AgreementUtil";

    private static final String USER_AGREEMENT_HTML_NAME = "UNIFY_LOGIN_AGREEMENT_USER.html";

    private static final String PRIVATE_AGREEMENT_HTML_NAME = "UNIFY_LOGIN_AGREEMENT_PRIVACY.html";

    private static final String HTML_PARENT_PATH = "UNIFY_LOGIN_AGREEMENT_PARENT";

    /**
     * Null beans and empty content are dropped before any thread starts. An agreement type other
     * than the two constants ends the thread without writing.
     */
    public static void saveAgreeAsHtml(final Context context, final AgreementCache.Result agreementBean, final int agreementType) {
        Log.i(TAG, "saveAgreeHtml ");
        if (null == agreementBean || TextUtils.isEmpty(agreementBean.content)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File htmlFile;
                    String htmlName;
                    if (agreementType == AgreementCache.AGREEMENT_TYPE_USER) {
                        htmlName = USER_AGREEMENT_HTML_NAME;
                    } else if (agreementType == AgreementCache.AGREEMENT_TYPE_PRIVACY) {
                        htmlName = PRIVATE_AGREEMENT_HTML_NAME;
                    } else {
                        return;
                    }
                    // getExternalFilesDir can return null when shared storage is unavailable; the
                    // resulting exception falls to the outer catch and nothing is written.
                    String filePath = context.getExternalFilesDir(HTML_PARENT_PATH).getPath();
                    htmlFile = new File(filePath + File.separator + htmlName);

                    if (!htmlFile.getParentFile().exists()) {
                        htmlFile.getParentFile().mkdirs();
                    }

                    OutputStreamWriter out = null;

                    try {

                        if (!htmlFile.exists()) {
                            htmlFile.createNewFile();
                        }
                        // Opening with append set to false replaces any earlier copy, and the text
                        // is encoded as UTF-8.
                        out = new OutputStreamWriter(new FileOutputStream(htmlFile, false), "utf-8");
                        out.write(agreementBean.content);
                        Log.i(TAG, "saveAgreeHtml success " + htmlName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                // Runs even after a failed write, so the stream is always released
                                // once it was opened.
                                out.flush();
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Any type other than AGREEMENT_TYPE_PRIVACY, including unknown values, maps to the user
     * agreement file.
     */
    public static String getLocalPath(Context context, int type) {
        if (type == AgreementCache.AGREEMENT_TYPE_PRIVACY) {
            return "file:///" + context.getExternalFilesDir(HTML_PARENT_PATH).getPath() + File.separator + PRIVATE_AGREEMENT_HTML_NAME;
        }
        return "file:///" + context.getExternalFilesDir(HTML_PARENT_PATH).getPath() + File.separator + USER_AGREEMENT_HTML_NAME;
    }

}
