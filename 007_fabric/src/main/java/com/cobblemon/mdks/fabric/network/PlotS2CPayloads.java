/*
 * Defines three server-to-client payloads that carry plot records. Each payload has a codec that
 * pairs a private write with a private read. All three lay out a PlotData the same way: plot and
 * owner UUIDs, owner name, center position, size, a counted member list, a flagged optional spawn
 * position and the listing flag. OpenPlotGUIPayload sends a counted plot list followed by the
 * player's current position. PlotListingsPayload sends only the counted list, and
 * PlotBoundaryDataPayload sends one plot with no count. Because read consumes values in exactly
 * the order write produced them, any field added or moved in one method must be mirrored in its
 * partner.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.plot.PlotData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class PlotS2CPayloads {
  /**
   * Type for PlotBoundaryDataPayload, declared on the outer class; that record has no ID of its
   * own and returns this constant from method_56479.
   */
  public static final class_8710.class_9154<PlotBoundaryDataPayload> PLOT_BOUNDARY_DATA_PAYLOAD_TYPE =
      new class_8710.class_9154<>(class_2960.method_60655("mdks", "plot_boundary_data"));

  /**
   * Payload do otwarcia GUI działek gracza.
   * Zawiera aktualną pozycję gracza do porównania.
   */
  public record OpenPlotGUIPayload(List<PlotData> playerPlots, class_2338 playerCurrentPos) implements class_8710 {
    public static final class_2960 ID = class_2960.method_60655("mdks", "open_plot_gui");
    public static final class_8710.class_9154<OpenPlotGUIPayload> TYPE = new class_8710.class_9154<>(ID);

    /**
     * Both lambdas delegate to the private static methods below; this codec is the one object that
     * turns the record into bytes and back.
     */
    public static final class_9139<class_2540, OpenPlotGUIPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> write(buf, payload),
            buf -> read(buf)
    );

    private static void write(class_2540 buf, OpenPlotGUIPayload payload) {
      // The plot count goes first so read knows how many records follow; an empty list writes 0
      // and is followed directly by the player position.
      buf.method_53002(payload.playerPlots().size());
      for (PlotData plot : payload.playerPlots()) {
        buf.method_10797(plot.plotId());
        buf.method_10797(plot.ownerUUID());
        buf.method_10814(plot.ownerName());

        buf.method_10807(plot.centerPos());
        buf.method_53002(plot.size());

        // Zapisywanie listy członków (zawsze wysyłamy listę)
        buf.method_53002(plot.members().size());
        // Each member UUID follows the member count, so a plot with 2 members adds the count 2 and
        // then two UUIDs.
        for (UUID memberUUID : plot.members()) {
          buf.method_10797(memberUUID);
        }

        // A presence flag comes before the optional spawn position so that a null position is
        // never written; read checks this flag before it reads a position.
        buf.method_52964(plot.spawnPos() != null);
        if (plot.spawnPos() != null) {
          buf.method_10807(plot.spawnPos());
        }

        buf.method_52964(plot.isPubliclyListed());
      }
      // The current position is written after the whole plot list, so read must consume every plot
      // before it reaches this value.
      buf.method_10807(payload.playerCurrentPos());
    }

    private static OpenPlotGUIPayload read(class_2540 buf) {
      // Example: one plot with two members and no spawn reads as count 1, two UUIDs, name, center,
      // size, member count 2, two UUIDs, false, the listed flag, and then the current position.
      int numPlots = buf.readInt();
      List<PlotData> plots = new ArrayList<>(numPlots);
      for (int i = 0; i < numPlots; i++) {
        UUID plotId = buf.method_10790();
        UUID ownerUUID = buf.method_10790();
        String ownerName = buf.method_19772();

        class_2338 centerPos = buf.method_10811();
        int size = buf.readInt();

        // Czytanie listy członków
        int numMembers = buf.readInt();
        // Members are collected into a HashSet, so a UUID that appears twice in the stream ends up
        // as one entry.
        Set<UUID> members = new HashSet<>(numMembers);
        for (int j = 0; j < numMembers; j++) {
          members.add(buf.method_10790());
        }

        class_2338 spawnPos = null;
        // A position is read only when the flag is true; otherwise spawnPos stays null, mirroring
        // write.
        if (buf.readBoolean()) {
          spawnPos = buf.method_10811();
        }

        boolean isPubliclyListed = buf.readBoolean();

        plots.add(new PlotData(plotId, ownerUUID, ownerName, centerPos, size, members, spawnPos, isPubliclyListed));
      }
      class_2338 playerCurrentPos = buf.method_10811();
      return new OpenPlotGUIPayload(plots, playerCurrentPos);
    }

    @Override
    public class_8710.class_9154<OpenPlotGUIPayload> method_56479() {
      return TYPE;
    }
  }

  /**
   * Payload do wysyłania listy działek.
   */
  public record PlotListingsPayload(List<PlotData> plots) implements class_8710 {
    public static final class_2960 ID = class_2960.method_60655("mdks", "plot_listings_gui");
    public static final class_8710.class_9154<PlotListingsPayload> TYPE = new class_8710.class_9154<>(ID);

    public static final class_9139<class_2540, PlotListingsPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> write(buf, payload),
            buf -> read(buf)
    );

    /**
     * Uses the same per-plot layout as OpenPlotGUIPayload.write but adds no trailing position, so
     * the bytes of these two payloads are not interchangeable.
     */
    private static void write(class_2540 buf, PlotListingsPayload payload) {
      buf.method_53002(payload.plots().size());
      for (PlotData plot : payload.plots()) {
        buf.method_10797(plot.plotId());
        buf.method_10797(plot.ownerUUID());
        buf.method_10814(plot.ownerName());

        buf.method_10807(plot.centerPos());
        buf.method_53002(plot.size());

        // Zapisywanie listy członków
        buf.method_53002(plot.members().size());
        for (UUID memberUUID : plot.members()) {
          buf.method_10797(memberUUID);
        }

        buf.method_52964(plot.spawnPos() != null);
        if (plot.spawnPos() != null) {
          buf.method_10807(plot.spawnPos());
        }

        buf.method_52964(plot.isPubliclyListed());
      }
    }

    /**
     * Mirrors write field for field; the count read first bounds the loop and sets the list's
     * initial capacity.
     */
    private static PlotListingsPayload read(class_2540 buf) {
      int numPlots = buf.readInt();
      List<PlotData> plots = new ArrayList<>(numPlots);
      for (int i = 0; i < numPlots; i++) {
        UUID plotId = buf.method_10790();
        UUID ownerUUID = buf.method_10790();
        String ownerName = buf.method_19772();

        class_2338 centerPos = buf.method_10811();
        int size = buf.readInt();

        // Czytanie listy członków
        int numMembers = buf.readInt();
        Set<UUID> members = new HashSet<>(numMembers);
        for (int j = 0; j < numMembers; j++) {
          members.add(buf.method_10790());
        }

        class_2338 spawnPos = null;
        if (buf.readBoolean()) {
          spawnPos = buf.method_10811();
        }

        boolean isPubliclyListed = buf.readBoolean();

        plots.add(new PlotData(plotId, ownerUUID, ownerName, centerPos, size, members, spawnPos, isPubliclyListed));
      }
      return new PlotListingsPayload(plots);
    }

    @Override
    public class_8710.class_9154<PlotListingsPayload> method_56479() {
      return TYPE;
    }
  }

  /**
   * Carries one plot with no leading count, so read builds exactly one PlotData.
   */
  public record PlotBoundaryDataPayload(PlotData plotData) implements class_8710 {
    public static final class_9139<class_2540, PlotBoundaryDataPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> write(buf, payload),
            buf -> read(buf)
    );

    /**
     * Field order matches the per-plot layout of the two list payloads, including the member count
     * and the spawn presence flag.
     */
    private static void write(class_2540 buf, PlotBoundaryDataPayload payload) {
      PlotData plot = payload.plotData();
      buf.method_10797(plot.plotId());
      buf.method_10797(plot.ownerUUID());
      buf.method_10814(plot.ownerName());
      buf.method_10807(plot.centerPos());
      buf.method_53002(plot.size());

      buf.method_53002(plot.members().size());
      for (UUID memberUUID : plot.members()) { buf.method_10797(memberUUID); }

      buf.method_52964(plot.spawnPos() != null);
      if (plot.spawnPos() != null) { buf.method_10807(plot.spawnPos()); }
      buf.method_52964(plot.isPubliclyListed());
    }

    private static PlotBoundaryDataPayload read(class_2540 buf) {
      UUID plotId = buf.method_10790();
      UUID ownerUUID = buf.method_10790();
      String ownerName = buf.method_19772();
      class_2338 centerPos = buf.method_10811();
      int size = buf.readInt();

      int numMembers = buf.readInt();
      Set<UUID> members = new HashSet<>(numMembers);
      for (int j = 0; j < numMembers; j++) { members.add(buf.method_10790()); }

      class_2338 spawnPos = null;
      if (buf.readBoolean()) { spawnPos = buf.method_10811(); }

      boolean isPubliclyListed = buf.readBoolean();

      PlotData plotData = new PlotData(plotId, ownerUUID, ownerName, centerPos, size, members, spawnPos, isPubliclyListed);
      return new PlotBoundaryDataPayload(plotData);
    }

    /**
     * Returns the shared outer constant rather than a constant declared inside the record.
     */
    @Override
    public class_8710.class_9154<PlotBoundaryDataPayload> method_56479() { return PLOT_BOUNDARY_DATA_PAYLOAD_TYPE; }
  }
}
