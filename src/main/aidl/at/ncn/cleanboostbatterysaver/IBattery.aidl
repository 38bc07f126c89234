package at.ncn.cleanboostbatterysaver;

// Binder interface of BatteryService: the battery percent and a way to drop its notification.
interface IBattery {
    int getPercent();
    void stopNotification();
}
