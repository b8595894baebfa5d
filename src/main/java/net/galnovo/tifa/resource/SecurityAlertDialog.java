/*
 * Builds and shows, on the thread that runs it, a non-cancelable warning dialog naming the failing
 * file. Its button hands off to SecurityAlertClickListener.
 */
package net.galnovo.tifa.resource;

import android.app.AlertDialog;
import android.content.Context;

final class SecurityAlertDialog implements Runnable {

    final Context context;
    final String filePath;

    SecurityAlertDialog(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        Context ctx = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(false);
        builder.setTitle("警告");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        String fileName = filePath;
        int index = filePath.lastIndexOf("/");
        // Trims to the last path segment: "www/js/app.js" gives index 6 and "app.js". With no
        // slash, index is -1 and substring(0) keeps the whole path.
        if (index != 0) {
            fileName = filePath.substring(index + 1);
        }
        builder.setMessage("发现安全隐患(" + fileName + "文件异常)，应用已完成自动修复，请重新启动应用");
        builder.setPositiveButton("关闭程序", new SecurityAlertClickListener(this));
        builder.show();
    }
}
