package com.mirolio.pay.cashier.view;

import android.text.TextUtils;
import android.view.View;

import com.mirolio.pay.util.PayUtils;

class IntegralFocusChangeListener implements View.OnFocusChangeListener {

    final PayAccountIntegralActivity activity;

    IntegralFocusChangeListener(PayAccountIntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks run only when the points field loses focus; text that does not parse is cleared.
        if (!hasFocus) {
            try {
                //获取输入的积分
                activity.integralInput = activity.integralEdit.getText().toString();

                if (!TextUtils.isEmpty(activity.integralInput)) {
                    //订单金额
                    double total = Double.parseDouble(activity.totalFee);
                    //输入的积分
                    double integral = Double.parseDouble(activity.integralInput);
                    //兑换比例
                    double pointRate = PayAccountIntegralActivity.stripTrailingZeros(activity.pointRate);

                    // Points must be an exact multiple of the rate without its trailing zeros.
                    // With a rate of 100 the step is 1, so 250 passes and 2.5 is cleared.
                    if (!(integral % pointRate == 0)) {// 判断是否为兑换比例的整数倍
                        String info = "输入的积分必须为" + (int) pointRate + "的整数倍";
                        activity.orderSumText.setText(total + "元");
                        activity.integralEdit.setText("");
                        activity.payButton.setClickable(false);
                        PayUtils.pwdErrorDialog(activity, info);
                    } else if (!((integral <= total * activity.pointRate)
                            && (integral >= PayAccountIntegralActivity.counter))) {
                        // Points must lie between counter and total times pointRate. For example,
                        // a 10.0 total at rate 100 allows at most 1000 points.
                        activity.payButton.setClickable(false);
                        activity.integralEdit.setText("");
                        activity.orderSumText.setText(total + "元");
                        PayUtils.pwdErrorDialog(activity, "输入积分超出当前订单金额所需积分");
                    } else {
                        //点击支付按钮可点击
                        activity.payButton.setClickable(true);
                        //输入的积分
                        activity.extras.putString("payTotalPoint", activity.integralInput);
                        //发生改变后的订单总金额
                        double money = PayUtils.accurateOperation(total - integral / activity.pointRate);
                        // The shown amount is the total minus the cash value of the points. A 10.0
                        // total with 500 points at rate 100 gives 5.0.
                        activity.orderSumText.setText(money + "元");

                    }
                } else {
                    // Empty input brings back the original order total.
                    activity.orderSumText.setText(activity.totalFee + "元");

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Text that is no number is cleared like any other invalid entry.
                activity.orderSumText.setText(activity.totalFee + "元");
                activity.integralEdit.setText("");
                activity.payButton.setClickable(false);
            }
        }
    }
}
