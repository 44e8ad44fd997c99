// Plain stand-in for the gold-coin module's push handler: no gold messages exist, so packets are passed over.
package com.pelmedor.gold.message;

import com.jh.common.messagecenter.DefaultMessageHandler;

public class GoldMessageHandler extends DefaultMessageHandler {
}
