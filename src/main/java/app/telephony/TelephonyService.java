package app.telephony;

/** The telephony service's call control as PhoneCallReceiver uses it before Android 9 (there TelecomManager.endCall ends the call). */
public interface TelephonyService {

    /**
     * Returns the service's own boolean result for the request to end the call.
     */
    boolean endCall();
}
