/*
 * Handles clicks on the two buttons of the DFU action dialog, with the behaviour chosen by the
 * action number fixed at construction. Action 0 marks power-off as sent and has the controller's
 * connection manager connect the stored node. The controller's onNodeConnected then sends the
 * power-off command. Any other action clears that mark and starts the OTA activity for the node's
 * address. Both paths dismiss the dialog and return null.
 */
package app.dfu;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.st.BlueSTSDK.Node;

import kotlin.jvm.functions.Function2;
import androidx.appcompat.app.AlertDialog;
import lannerio.StylusConnectionManager;

public final class DfuDialogClickListener implements Function2 {
    public final int action;
    public final DfuModeController owner;

    /**
     * Action 0 is wired to the power-off button and action 1 to the update button by
     * DfuDialogRunnable.
     */
    public DfuDialogClickListener(DfuModeController dfuModeController, int action) {
        this.action = action;
        this.owner = dfuModeController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.action) {
            case 0:
                View view = (View)obj;
                AlertDialog alertDialogHandle = (AlertDialog)obj2;
                this.owner.powerOffSent = true;
                Node foundOtaNode = this.owner.otaNode;
                StylusConnectionManager nodeConnector = this.owner.nodeConnector;
                nodeConnector.connectNode(foundOtaNode, true);
                alertDialogHandle.dismiss();
                return null;
            default:
                View view2 = (View)obj;
                AlertDialog alertDialogHandle2 = (AlertDialog)obj2;
                this.owner.powerOffSent = false;
                Intent intent = new Intent("android.intent.action.MAIN");
                Context context = this.owner.context;
                intent.setClassName(context, "com.motorola.stylus.ota.gui.OtaActivity");
                // Reads the node saved by onNodeUpdated, which runs before this dialog is posted,
                // so otaNode is expected to be set here.
                String address = this.owner.otaNode.device.getAddress();
                intent.putExtra("otaNodeAddress", address);
                intent.addFlags(268468224);
                context.startActivity(intent);
                alertDialogHandle2.dismiss();
                return null;
        }
    }

}
