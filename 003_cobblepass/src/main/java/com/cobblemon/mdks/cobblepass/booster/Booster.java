package com.cobblemon.mdks.cobblepass.booster;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Sistema de boosters para CobblePass
 * Multiplicador de XP con una duración en minutos
 */
public class Booster {
    private final UUID id; // ID único del booster
    private final BoosterType type; // Tipo de booster
    private final double multiplier; // Multiplicador de XP (ej: 2.0 = 200%)
    private final int durationMinutes; // Duración en minutos
    private LocalDateTime activatedAt; // Cuándo se activó
    private LocalDateTime expiresAt; // Cuándo expira
    private final UUID playerUUID; // Jugador que posee el booster (null para globales)
    private boolean isActive; // Si está actualmente activo
    private final String displayName; // Nombre para mostrar
    private final List<String> description; // Descripción del booster

    /**
     * Creates the booster already running. Expiry is now plus durationMinutes, so a 30-minute
     * booster made at time T expires at T plus 30 minutes.
     */
    public Booster(UUID id, BoosterType type, double multiplier, int durationMinutes, UUID playerUUID) {
        this.id = id;
        this.type = type;
        this.multiplier = multiplier;
        this.durationMinutes = durationMinutes;
        this.playerUUID = playerUUID;
        this.activatedAt = LocalDateTime.now();
        this.expiresAt = activatedAt.plusMinutes(durationMinutes);
        this.isActive = true;
        this.displayName = generateDisplayName();
        this.description = generateDescription();
    }

    /**
     * Constructor desde JSON
     */
    public Booster(com.google.gson.JsonObject json) {
        // Asignar valores temporales para validación
        UUID tempId = UUID.randomUUID();
        // Every field gets a default first, so the final fields are always assigned even when
        // parsing throws. Fields parsed before the failing one keep their parsed value; later ones
        // keep these defaults.
        BoosterType tempType = BoosterType.XP_BOOST;
        double tempMultiplier = 1.0;
        int tempDurationMinutes = 60;
        UUID tempPlayerUUID = null;
        LocalDateTime tempActivatedAt = LocalDateTime.now();
        LocalDateTime tempExpiresAt = LocalDateTime.now().plusMinutes(60);
        boolean tempIsActive = true;

        // Any failure lands in the catch below and stops parsing at that field. That covers a bad
        // UUID, an unknown type name, an unparsable date or a value of the wrong JSON type.
        try {
            // ID
            if (json.has("id")) {
                String idString = json.get("id").getAsString();
                if (idString != null && !idString.trim().isEmpty()) {
                    tempId = UUID.fromString(idString);
                }
            }

            // Type
            if (json.has("type")) {
                String typeString = json.get("type").getAsString();
                if (typeString != null && !typeString.trim().isEmpty()) {
                    // valueOf needs the exact enum constant name, which is what toJson writes
                    // through name().
                    tempType = BoosterType.valueOf(typeString);
                }
            }

            // Multiplier (siempre habrá un valor válido)
            if (json.has("multiplier")) {
                tempMultiplier = json.get("multiplier").getAsDouble();
            }

            // Duration
            if (json.has("durationMinutes")) {
                tempDurationMinutes = json.get("durationMinutes").getAsInt();
            }

            // PlayerUUID (puede ser null para boosters globales)
            if (json.has("playerUUID")) {
                String playerUUIDString = json.get("playerUUID").getAsString();
                if (playerUUIDString != null && !playerUUIDString.trim().isEmpty()) {
                    tempPlayerUUID = UUID.fromString(playerUUIDString);
                }
            }

            // ActivatedAt
            if (json.has("activatedAt")) {
                // A missing activatedAt key keeps the default of now, so the booster looks freshly
                // activated. An empty string, which toJson writes for an inactive booster,
                // restores null instead.
                String activatedAtString = json.get("activatedAt").getAsString();
                if (activatedAtString != null && !activatedAtString.trim().isEmpty()) {
                    tempActivatedAt = LocalDateTime.parse(activatedAtString);
                } else {
                    tempActivatedAt = null;
                }
            }

            // ExpiresAt - recalculate if needed
            if (json.has("expiresAt")) {
                // A non-empty expiresAt is used as stored. If it is empty or missing, it is
                // derived from activatedAt plus the duration: activatedAt 10:00 with 60 minutes
                // gives 11:00. It stays null when activatedAt is null.
                String expiresAtString = json.get("expiresAt").getAsString();
                if (expiresAtString != null && !expiresAtString.trim().isEmpty()) {
                    tempExpiresAt = LocalDateTime.parse(expiresAtString);
                } else {
                    // Recalculate based on activatedAt and duration
                    tempExpiresAt = tempActivatedAt != null ? tempActivatedAt.plusMinutes(tempDurationMinutes) : null;
                }
            } else {
                // Calculate from activatedAt and duration
                tempExpiresAt = tempActivatedAt != null ? tempActivatedAt.plusMinutes(tempDurationMinutes) : null;
            }

            // IsActive
            if (json.has("isActive")) {
                tempIsActive = json.get("isActive").getAsBoolean();
            }

        } catch (Exception e) {
            CobblePass.LOGGER.error("Error parsing Booster from JSON, using defaults: " + e.getMessage());
            // Valores por defecto ya están asignados - continuamos de forma segura
        }

        // Asignar a campos finales
        this.id = tempId;
        this.type = tempType;
        this.multiplier = tempMultiplier;
        this.durationMinutes = tempDurationMinutes;
        this.playerUUID = tempPlayerUUID;
        this.activatedAt = tempActivatedAt;
        this.expiresAt = tempExpiresAt;
        this.isActive = tempIsActive;

        // Generar display name y descripción
        this.displayName = generateDisplayName();
        this.description = generateDescription();
    }

    /**
     * A booster with no player that starts running immediately.
     */
    public Booster(double multiplier, int durationMinutes) {
        this(UUID.randomUUID(), BoosterType.XP_BOOST, multiplier, durationMinutes, null);
    }

    /**
     * Constructor adicional que acepta un tercer parámetro booleano
     *
     * @param multiplier Multiplicador de XP
     * @param durationMinutes Duración en minutos
     * @param inactive Si es true, el booster se crea como inactivo
     */
    public Booster(double multiplier, int durationMinutes, boolean inactive) {
        // Inicializar campos finales
        this.id = UUID.randomUUID();
        this.type = BoosterType.XP_BOOST;
        this.multiplier = multiplier;
        this.durationMinutes = durationMinutes;
        this.playerUUID = null;

        // Configurar estado según el parámetro inactive
        if (inactive) {
            // Booster inactivo
            this.activatedAt = null;
            // With no timestamps this booster never reports expired, and toJson writes empty
            // strings for both. activate() fills them in later.
            this.expiresAt = null;
            this.isActive = false;
        } else {
            // Booster activo (comportamiento por defecto)
            this.activatedAt = LocalDateTime.now();
            this.expiresAt = activatedAt.plusMinutes(durationMinutes);
            this.isActive = true;
        }

        // Generar display name y descripción
        this.displayName = generateDisplayName();
        this.description = generateDescription();
    }

    /**
     * Crea un booster desde JSON
     */
    public static Booster fromJson(com.google.gson.JsonObject json) {
        return new Booster(json);
    }

    /**
     * The multiplier is shown to one decimal, rounding half up, so 1.25 shows as x1.3.
     */
    private String generateDisplayName() {
        return String.format("§6Booster Global x%.1f", multiplier);
    }

    /**
     * Built once in the constructors, so the remaining-minutes line is a snapshot from creation.
     * It does not change after activate() or extend().
     */
    private List<String> generateDescription() {
        List<String> desc = new ArrayList<>();

        desc.add("&7Multiplica la experiencia obtenida de todas las misiones y actividades");
        desc.add("");
        desc.add(String.format("&eMultiplicador: &fx%.1f", multiplier));

        desc.add(String.format("&eDuración: &f%d minutos", durationMinutes));


        if (isActive) {
            // toMinutes truncates, so 90 seconds left shows 1. A past expiry gives a negative
            // value, which max turns into 0.
            long minutesLeft = Duration.between(LocalDateTime.now(), expiresAt).toMinutes();
            desc.add(String.format("&aQueda: &f%d minutos", Math.max(0, minutesLeft)));
        } else {
            desc.add("&cExpirado");
        }

        return desc;
    }

    // Métodos principales
    public boolean isExpired() {
        // A booster without timestamps is never expired, even after deactivate(). Otherwise it is
        // expired once now passes expiresAt or once the flag is cleared.
        if (activatedAt == null || expiresAt == null) return false;
        LocalDateTime now = LocalDateTime.now();
        boolean timeExpired = now.isAfter(expiresAt);
        boolean expired = timeExpired || !isActive;
        return expired;
    }

    /**
     * Método para verificar si el booster ha expirado
     * @return true si ha expirado, false en caso contrario
     */
    public boolean hasExpired() {
        return isExpired();
    }


    /**
     * Only clears the flag. isExpired then reports true only if the timestamps are set.
     */
    public void deactivate() {
        this.isActive = false;
    }

    /**
     * Restarts the full duration from now, discarding any earlier activation and any extensions.
     */
    public void activate() {
        this.activatedAt = LocalDateTime.now();
        this.expiresAt = activatedAt.plusMinutes(durationMinutes);
        this.isActive = true;
    }

    public long getMinutesRemaining() {
        // Once now is after expiresAt, isExpired is already true, so this never returns a negative
        // value.
        if (isExpired() || expiresAt == null) return 0;
        return Duration.between(LocalDateTime.now(), expiresAt).toMinutes();
    }

    public double getSecondsRemaining() {
        if (isExpired() || expiresAt == null) return 0;
        // Keeps milliseconds: 90,500 ms left returns 90.5.
        return Duration.between(LocalDateTime.now(), expiresAt).toMillis() / 1000.0;
    }

    public long getTimeRemaining() {
        if (isExpired() || expiresAt == null) return 0;
        return Duration.between(LocalDateTime.now(), expiresAt).toMillis();
    }

    /**
     * Método para obtener el tiempo de finalización del booster
     * @return Timestamp en milisegundos cuando expira el booster, o 0 si no tiene fecha de expiración
     */
    public long getEndTime() {
        // The zone-less local time is converted with the JVM default time zone, so the result
        // depends on that zone.
        if (expiresAt == null) return 0;
        return expiresAt.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Método para obtener la duración total del booster en milisegundos
     * @return Duración en milisegundos
     */
    public long getDuration() {
        // durationMinutes * 60 is computed as int and only widened at 1000L. 60 minutes gives
        // 3,600,000.
        return durationMinutes * 60 * 1000L; // Convertir minutos a milisegundos
    }

    public void extend(int additionalMinutes) {
        // Moves only the expiry. activatedAt and durationMinutes stay as they are, so getDuration
        // no longer matches expiresAt minus activatedAt. Requires expiresAt to be set.
        this.expiresAt = expiresAt.plusMinutes(additionalMinutes);
    }

    /**
     * Every context matches; the argument is ignored.
     */
    public boolean appliesTo(String context) {
        return true;
    }

    /**
     * Obtiene el item para mostrar el booster en el inventario
     * @return ItemStack que representa el booster
     */
    public class_1799 createDisplayItem() {
        class_1799 item = new class_1799(getDisplayMaterial());
        item.method_57379(class_9334.field_49631, class_2561.method_43470(displayName)); 

        List<class_2561> lore = new ArrayList<>();
        // The lore follows the description order, including the empty spacer line.
        for (String line : description) {
            lore.add(class_2561.method_43470(line));
        }
        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return item;
    }

    private class_1792 getDisplayMaterial() {
        return class_1802.field_8287;
    }

    // Serialización
    public com.google.gson.JsonObject toJson() {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("id", id.toString());
        json.addProperty("type", type.name());
        json.addProperty("multiplier", multiplier);
        json.addProperty("durationMinutes", durationMinutes);
        // A null player and null timestamps are written as empty strings, which the JSON
        // constructor reads back as null. Timestamps carry no zone.
        json.addProperty("playerUUID", playerUUID != null ? playerUUID.toString() : "");
        json.addProperty("activatedAt", activatedAt != null ? activatedAt.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) : "");
        json.addProperty("expiresAt", expiresAt != null ? expiresAt.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) : "");
        json.addProperty("isActive", isActive);

        return json;
    }

    // Métodos estáticos para creación común
    public static Booster createXPBooster(UUID playerUUID, double multiplier, int minutes) {
        return new Booster(UUID.randomUUID(), BoosterType.XP_BOOST, multiplier, minutes, playerUUID);
    }

    // Getters
    public UUID getId() { return id; }
    public BoosterType getType() { return type; }
    public double getMultiplier() { return multiplier; }
    public int getDurationMinutes() { return durationMinutes; }
    public LocalDateTime getActivatedAt() { return activatedAt; }
    public LocalDateTime getExpiresAt() { return expiresAt; }
    public UUID getPlayerUUID() { return playerUUID; }
    /**
     * True only while the flag is set and time has not run out. For a booster without timestamps
     * this is just the flag.
     */
    public boolean isActive() { return isActive && !isExpired(); }
    public String getDisplayName() { return displayName; }
    public List<String> getDescription() { return description; }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Booster booster = (Booster) obj;
        // Identity is the id alone, so boosters with the same id are equal whatever their state.
        // List removal in the inventory matches this way.
        return Objects.equals(id, booster.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return String.format("Booster{id=%s, type=%s, multiplier=%.1f, duration=%d, active=%s}",
                id, type, multiplier, durationMinutes, isActive);
    }
}
