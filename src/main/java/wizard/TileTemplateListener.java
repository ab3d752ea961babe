package wizard;

/**
 * Told which tile template a newly provisioned device uses (a connection manager may listen).
 */
public interface TileTemplateListener {
    void setDeviceTemplate(int deviceId, int templateId);
}
