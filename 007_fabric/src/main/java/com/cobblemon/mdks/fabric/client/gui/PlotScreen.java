/*
 * Client-side plot management screen: it lays out a column of icon buttons, a paged list of the
 * player's plots and two pop-up panels, and turns each press into a PlotActionPayload sent through
 * ClientPlayNetworking. The chosen plot is held in selectedPlot and the first visible list entry
 * in plotScrollOffset; handlers that change either, or flip the boundary switch, call method_25426
 * again so every widget, tooltip and field_22763 flag is rebuilt from that state. The party panel
 * and the removal confirmation panel live in fields across rebuilds, are drawn by method_25394
 * after all other widgets, and get the first look at clicks in method_25402. The Invite and Remove
 * panel buttons store the plot id and action type in public static fields and leave the screen,
 * prompting for a name by message. Boundary display goes through the shared PlotBoundaryRenderer
 * instance, which is told which plot to draw while the screen asks the server for that plot's
 * boundaries.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.client.render.PlotBoundaryRenderer;
import com.cobblemon.mdks.fabric.network.PlotActionC2SPayloads;
import com.cobblemon.mdks.fabric.network.PlotPlayerManagementPayload;
import com.cobblemon.mdks.fabric.plot.PlotData;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6381;
import net.minecraft.class_6382;
import net.minecraft.class_7919;

/**
 * A simple interface to help players create and manage their plots.
 * This screen displays the player's plots with a texture background,
 * and uses widgets with tooltips for interaction.
 */
public class PlotScreen extends class_437 {
    /**
     * Texture identifiers in the "mdks" namespace: the background sheet, then one image per icon
     * button, panel icon and boundary switch state.
     */
    private static final class_2960 BACKGROUND_TEXTURE = class_2960.method_60655("mdks", "textures/gui/plot_gui.png");
    private static final class_2960 SETSPAWN_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/setspawn_plot_icon.png");
    private static final class_2960 REMOVE_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/remove_plot_icon.png");
    private static final class_2960 EXPAND_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/expand_plot_icon.png");
    private static final class_2960 TELEPORT_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/teleport_plot_icon.png");
    private static final class_2960 ADD_TO_LISTINGS_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/addtoplots_plot_icon.png");
    private static final class_2960 PARTY_PLOT_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/party_plot_icon.png");
    private static final class_2960 LEFT_ARROW_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/left_plot_icon.png");
    private static final class_2960 RIGHT_ARROW_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/right_plot_icon.png");
    private static final class_2960 INVITE_PLOT_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/invite_plot_icon.png");
    private static final class_2960 DELETE_PLAYER_PLOT_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/delete_plot_icon.png");
    private static final class_2960 CONFIRM_REMOVE_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/confirm_plot_icon.png");
    private static final class_2960 SWITCH_ON_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/switchon_plot_icon.png");
    private static final class_2960 SWITCH_OFF_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/switchoff_plot_icon.png");

    /**
     * Size of the background panel; every layout position below is measured from its top-left
     * corner, centred in the screen.
     */
    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 166;
    /**
     * Icon buttons are 20 pixels square and 3 pixels apart, so each button in the right-hand
     * column sits 23 pixels below the one before.
     */
    private static final int ICON_BUTTON_SIZE = 20;
    private static final int BUTTON_SPACING_VERTICAL = 3;
    /**
     * List order fixes both the "Plot n" labels and the paging, and playerPlots.indexOf is used to
     * find the selected plot's row.
     */
    private List<PlotData> playerPlots;
    private UUID currentPlayerUUID;
    private class_2338 playerCurrentPos;
    /**
     * Set by the constructor and by plot buttons; stays null only when no plot was found at
     * construction, which needs an empty list.
     */
    private PlotData selectedPlot = null;
    /**
     * Created once and then reused through setItem, so they survive every call to method_25426.
     */
    private PlotPartyPanel plotPartyPanel;
    private PlotConfirmationPanel plotConfirmationPanel;
    /**
     * Public static, so these outlive the screen instance; both panel buttons set all three
     * together just before the screen is left.
     */
    public static boolean awaitingPlayerNameInput = false;
    public static UUID pendingPlotId;
    public static PlotPlayerManagementPayload.ActionType pendingPlayerManagementActionType;
    /**
     * Index into playerPlots of the first plot shown; kept between 0 and the last full page by the
     * arrow handlers.
     */
    private int plotScrollOffset = 0;
    private static final int PLOTS_PER_PAGE = 4;
    /**
     * Appears only in the Expand Plot tooltip text here; nothing on this side charges it.
     */
    private static final long PLOT_UPGRADE_COST = 40000;
    /**
     * Compared with PlotData.size(); expansion grows a plot by 10 at a time up to this limit.
     */
    private static final int MAX_PLOT_SIZE = 60;

    /**
     * Picks the initial selection: the caller's own plot under playerCurrentPos if there is one,
     * else the first plot in the list, else null when the list is empty.
     */
    public PlotScreen(List<PlotData> initialPlots, class_2338 playerCurrentPos) {
        super(class_2561.method_43470("Plot Management"));
        // Must run before findPlotAtPlayerPosition, which compares each plot's owner against this
        // UUID.
        this.currentPlayerUUID = class_310.method_1551().field_1724.method_5667();
        this.playerPlots = initialPlots;
        this.playerCurrentPos = playerCurrentPos;
        this.selectedPlot = findPlotAtPlayerPosition(playerCurrentPos);

        if (this.selectedPlot == null && !playerPlots.isEmpty()) {
            this.selectedPlot = playerPlots.get(0);
        }
    }

    /**
     * Returns true if any plot other than currentPlot, matched by plotId, is publicly listed; with
     * a null argument any listed plot counts. Drives the one-public-listing rule for the listing
     * button.
     */
    private boolean hasAnyOtherPlotPubliclyListed(PlotData currentPlot) {
        for (PlotData plot : playerPlots) {
            if (plot.isPubliclyListed() && (currentPlot == null || !plot.plotId().equals(currentPlot.plotId())) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first plot that both contains pos and is owned by currentPlayerUUID, so plots
     * that merely contain the position but belong to someone else are skipped; null if none.
     */
    private PlotData findPlotAtPlayerPosition(class_2338 pos) {
        for (PlotData plot : playerPlots) {
            if (plot.contains(pos) && plot.ownerUUID().equals(currentPlayerUUID)) {
                AHMod.LOGGER.info("PlotScreen: Player is standing on their plot: {}", plot.plotId());
                return plot;
            }
        }
        return null;
    }

    /**
     * Builds every widget from the current selectedPlot, plotScrollOffset and boundary renderer
     * state. Handlers call it again after changing that state, so icons, tooltips and field_22763
     * flags chosen here always match the latest selection and page.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37067();

        // For a 480 by 270 screen this gives guiX 152 and guiY 52.
        int guiX = (this.field_22789 - GUI_WIDTH) / 2;
        int guiY = (this.field_22790 - GUI_HEIGHT) / 2;
        
        int buttonWidth = ICON_BUTTON_SIZE;
        int buttonHeight = ICON_BUTTON_SIZE;
        int buttonRightMargin = 17;
        // Right-aligns the column 17 pixels inside the panel: with guiX 152 it is 152 + 176 - 20 -
        // 17 = 291.
        int buttonColumnX = guiX + GUI_WIDTH - buttonWidth - buttonRightMargin;
        int currentButtonY = guiY + 20;
        int switchButtonHeight = 10;
        int switchButtonWidth = ICON_BUTTON_SIZE;
        // The half-height switch sits above the first icon button: guiY + 20 - 10 - 3 + 2 = guiY +
        // 9.
        int switchButtonY = currentButtonY - switchButtonHeight - BUTTON_SPACING_VERTICAL + 2;
        
        // Icon and tooltip are fixed when the widget is built, which is why the switch handler
        // rebuilds afterwards.
        class_2960 currentSwitchIcon = PlotBoundaryRenderer.getInstance().isVisible() ? SWITCH_ON_ICON : SWITCH_OFF_ICON;
        class_2561 currentSwitchTooltip = PlotBoundaryRenderer.getInstance().isVisible() ? class_2561.method_43470("Hide Plot Boundaries") : class_2561.method_43470("Show Plot Boundaries");
        this.method_37063(createIconButton(buttonColumnX, switchButtonY, 
            switchButtonWidth, switchButtonHeight,
            currentSwitchIcon, 
            currentSwitchTooltip, 
            button -> {
                // Flips the state first and then reads it, so the branches below act on the new
                // state.
                PlotBoundaryRenderer.getInstance().toggleVisibility();
                if (PlotBoundaryRenderer.getInstance().isVisible()) {
                    if (this.selectedPlot != null) {
                        this.sendPlotAction(PlotActionC2SPayloads.PlotActionType.REQUEST_PLOT_BOUNDARIES, this.selectedPlot.plotId(), "");
                        AHMod.LOGGER.info("PlotScreen: Requested plot boundaries for plot {}.", this.selectedPlot.plotId());
                        PlotBoundaryRenderer.getInstance().setPlotToRender(this.selectedPlot); 
                    } else {
                        // Turning boundaries on needs a selected plot; without one the player is
                        // told and the toggle is undone so the renderer stays off.
                        class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§cNo plot selected to show boundaries for.").method_27692(class_124.field_1061));
                        PlotBoundaryRenderer.getInstance().setPlotToRender(null);
                        // No plot to show, so switch the boundaries back off
                        PlotBoundaryRenderer.getInstance().toggleVisibility();
                    }
                } else {
                    PlotBoundaryRenderer.getInstance().setPlotToRender(null);
                    AHMod.LOGGER.info("PlotScreen: Hid plot boundaries.");
                }
                // Rebuilds so the switch shows the icon and tooltip for its new state.
                this.method_25426();
            }));

        // Set Plot Spawn sends the action with empty extra data and, unlike most actions, stays on
        // this screen.
        this.method_37063(createIconButton(buttonColumnX, currentButtonY, SETSPAWN_ICON,
                class_2561.method_43470("Set Plot Spawn"),
                button -> {
                    if (selectedPlot != null) {
                        sendPlotAction(PlotActionC2SPayloads.PlotActionType.SET_SPAWN, selectedPlot.plotId(), "");
                    } else {
                        class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§cNo plot selected."));
                    }
                }));

        currentButtonY += buttonHeight + BUTTON_SPACING_VERTICAL;

        this.method_37063(createIconButton(buttonColumnX, currentButtonY, REMOVE_ICON,
                class_2561.method_43470("Remove Plot"),
                button -> {
                    if (selectedPlot != null) {
                        // Normally already created hidden by the default block further down; this
                        // creates and registers it only if it is still missing.
                        if (plotConfirmationPanel == null) {
                            plotConfirmationPanel = new PlotConfirmationPanel(0, 0, selectedPlot, this::sendPlotActionAndClose);
                            this.method_37063(plotConfirmationPanel);
                        }
                        // setItem stores the plot and sets the panel's confirm and cancel
                        // field_22763 flags from whether that plot is non-null.
                        plotConfirmationPanel.setItem(selectedPlot);
                        
                        // Places the panel 5 pixels right of the pressed button, level with its
                        // top; the max call only keeps x from going below zero.
                        int panelX = button.method_46426() + button.method_25368() + 5;
                        int panelY = button.method_46427();
                        panelX = Math.max(0, panelX);

                        plotConfirmationPanel.method_46421(panelX);
                        plotConfirmationPanel.method_46419(panelY);
                        // Both flags are set: the panel draws only with field_22764 and takes
                        // clicks only with both.
                        plotConfirmationPanel.field_22764 = true;
                        plotConfirmationPanel.field_22763 = true;
                        AHMod.LOGGER.info("PlotScreen: Opening plot removal confirmation for plot {}.", selectedPlot.plotId());
                    } else {
                        class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§cNo plot selected."));
                    }
                }));

        currentButtonY += buttonHeight + BUTTON_SPACING_VERTICAL;

        // Kept in a local so its field_22763 flag and tooltip can be adjusted after it is added.
        class_4185 expandPlotButton = createIconButton(buttonColumnX, currentButtonY, EXPAND_ICON,
                class_2561.method_43470("Expand Plot"),
                button -> {
                    if (selectedPlot != null) {
                        int currentSize = selectedPlot.size();
                        if (currentSize < MAX_PLOT_SIZE) {
                            // The requested size is sent as text in the extra data: a 40 plot asks
                            // for "50". Afterwards method_1507(null) is called, as the Back to
                            // Game button does.
                            int newSize = currentSize + 10;
                            sendPlotAction(PlotActionC2SPayloads.PlotActionType.EXPAND_PLOT, selectedPlot.plotId(), String.valueOf(newSize));
                            class_310.method_1551().method_1507(null);
                        } else {
                            class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§cPlot is already at max size (60x60)!").method_27692(class_124.field_1061));
                        }
                    } else {
                        class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§cNo plot selected."));
                    }
                });
        this.method_37063(expandPlotButton);

        currentButtonY += buttonHeight + BUTTON_SPACING_VERTICAL;

        // Tooltip and field_22763 follow the selection: at 60 or above, or with no plot, the
        // button is turned off; otherwise a 50 plot shows "Upgrade plot to 60x60 for 40000
        // PokeEuro."
        if (selectedPlot != null && selectedPlot.size() >= MAX_PLOT_SIZE) {
            expandPlotButton.field_22763 = false;
            expandPlotButton.method_47400(class_7919.method_47407(class_2561.method_43470("Plot is already at max size (60x60)")));
        } else if (selectedPlot != null) {
            expandPlotButton.method_47400(class_7919.method_47407(class_2561.method_43470("Upgrade plot to " + (selectedPlot.size() + 10) + "x" + (selectedPlot.size() + 10) + " for " + PLOT_UPGRADE_COST + " PokeEuro.")));
        } else {
            expandPlotButton.field_22763 = false;
            expandPlotButton.method_47400(class_7919.method_47407(class_2561.method_43470("Select a plot to upgrade")));
        }

        this.method_37063(createIconButton(buttonColumnX, currentButtonY, TELEPORT_ICON,
                class_2561.method_43470("Teleport to Plot"),
                button -> {
                    if (selectedPlot != null) {
                        sendPlotAction(PlotActionC2SPayloads.PlotActionType.TELEPORT_TO_PLOT, selectedPlot.plotId(), "");
                        this.field_22787.method_1507(null);
                    } else {
                        class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§cNo plot selected."));
                    }
                }));

        currentButtonY += buttonHeight + BUTTON_SPACING_VERTICAL;

        class_2561 publicListingButtonTooltip;
        boolean actionWillListPublicly;

        // Chooses the tooltip and the boolean the press will send: unlisting for a listed plot,
        // listing when no other plot is listed, and false with a warning tooltip when another plot
        // already holds the single public slot.
        if (selectedPlot != null) {
            if (selectedPlot.isPubliclyListed()) {
                publicListingButtonTooltip = class_2561.method_43470("Unlist Publicly");
                publicListingButtonTooltip = class_2561.method_43470("Remove plot from public listings.");
                actionWillListPublicly = false;
            } else {
                if (hasAnyOtherPlotPubliclyListed(selectedPlot)) {
                    publicListingButtonTooltip = class_2561.method_43470("List Publicly");
                    publicListingButtonTooltip = class_2561.method_43470("§cYou can only list one plot publicly at a time.").method_27692(class_124.field_1061);
                    actionWillListPublicly = false;
                } else {
                    publicListingButtonTooltip = class_2561.method_43470("List Publicly");
                    publicListingButtonTooltip = class_2561.method_43470("Add plot to public listings.");
                    actionWillListPublicly = true;
                }
            }
        } else {
            publicListingButtonTooltip = class_2561.method_43470("List Publicly");
            publicListingButtonTooltip = class_2561.method_43470("Select a plot to change its public listing status.");
            actionWillListPublicly = false;
        }

        // The lambda captures actionWillListPublicly as decided for the current selection;
        // selecting another plot rebuilds the screen, so the captured value never goes stale.
        class_4185 publicListingButton = createIconButton(buttonColumnX, currentButtonY, ADD_TO_LISTINGS_ICON,
                publicListingButtonTooltip,
                button -> {
                    if (selectedPlot != null) {
                        // The flag travels as the string "true" or "false" in the extra data;
                        // "false" for a listed plot means remove it from the listings.
                        sendPlotAction(PlotActionC2SPayloads.PlotActionType.LIST_PLOT_PUBLICLY, selectedPlot.plotId(), String.valueOf(actionWillListPublicly));
                        class_310.method_1551().method_1507(null);
                    } else {
                        class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§cNo plot selected."));
                    }
                });

        // field_22763 mirrors the tooltip logic: off with no selection, on for a listed plot so it
        // can be unlisted, and on for an unlisted plot only when no other plot is listed.
        if (selectedPlot == null) {
            publicListingButton.field_22763 = false;
        } else if (selectedPlot.isPubliclyListed()) {
            publicListingButton.field_22763 = true;
        } else {
            publicListingButton.field_22763 = !hasAnyOtherPlotPubliclyListed(selectedPlot);
        }
        
        publicListingButton.method_25355(class_2561.method_43473());
        this.method_37063(publicListingButton);

        currentButtonY += buttonHeight + BUTTON_SPACING_VERTICAL;

        // Manage Players toggles the party panel: each press flips its field_22764 state, moves it
        // beside this button and points it at the current selectedPlot.
        class_4185 managePlayersButton = createIconButton(buttonColumnX, currentButtonY, PARTY_PLOT_ICON,
                class_2561.method_43470("Manage Players"),
                button -> {
                    if (selectedPlot != null) {
                        if (plotPartyPanel == null) {
                            plotPartyPanel = new PlotPartyPanel(0, 0, selectedPlot);
                            this.method_37063(plotPartyPanel);
                        }
                        // Read before the panel is changed, so a press while the panel shows hides
                        // it and a press while it is hidden shows it.
                        boolean newVisibility = !plotPartyPanel.field_22764;
                        plotPartyPanel.setItem(selectedPlot);

                        int panelX = button.method_46426() + button.method_25368() + 5;
                        int panelY = button.method_46427();
                        panelX = Math.max(0, panelX);

                        plotPartyPanel.method_46421(panelX);
                        plotPartyPanel.method_46419(panelY);
                        plotPartyPanel.field_22764 = newVisibility;
                        plotPartyPanel.field_22763 = newVisibility;
                        if (newVisibility) {
                            AHMod.LOGGER.info("PlotScreen: Opening player management menu for plot {}.", selectedPlot.plotId());
                        } else {
                            AHMod.LOGGER.info("PlotScreen: Closing player management menu.");
                        }
                    } else {
                        class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§cNo plot selected."));
                    }
                });
        this.method_37063(managePlayersButton);

        // On the first build both panels are created here with a null plot, so their inner buttons
        // start with field_22763 cleared, and both flags are set false; later builds skip this
        // because the fields are already set.
        if (plotPartyPanel == null) {
            plotPartyPanel = new PlotPartyPanel(0, 0, null);
            this.method_37063(plotPartyPanel);
            plotPartyPanel.field_22764 = false;
            plotPartyPanel.field_22763 = false;
        }

        if (plotConfirmationPanel == null) {
            plotConfirmationPanel = new PlotConfirmationPanel(0, 0, null, this::sendPlotActionAndClose);
            this.method_37063(plotConfirmationPanel);
            plotConfirmationPanel.field_22764 = false;
            plotConfirmationPanel.field_22763 = false;
        }

        int plotButtonWidth = 80;
        int plotButtonHeight = 20;
        int plotButtonSpacing = 2;

        int scrollButtonWidth = 20;
        int scrollButtonHeight = 20;
        int scrollButtonSpacing = 5;
        // Both arrows share one row 35 pixels below the panel top, starting at guiX + 24, the same
        // x as the plot buttons.
        int scrollButtonsY = guiY + 35;
        int leftButtonX = guiX + 10 + 14;
        // Works out to leftButtonX + 80 + 5 - 22 - 3, that is 60 pixels right of the left arrow.
        int rightButtonX = leftButtonX + plotButtonWidth + scrollButtonSpacing - 22 - 3;

        this.method_37063(createIconButton(leftButtonX, scrollButtonsY, LEFT_ARROW_ICON,
                class_2561.method_43470("Previous Plots"),
                button -> {
                    // Steps back one page without going below zero: offset 6 goes to 2, and 2 goes
                    // to 0.
                    if (plotScrollOffset > 0) {
                        plotScrollOffset = Math.max(0, plotScrollOffset - PLOTS_PER_PAGE);
                        this.method_25426();
                    }
                }));

        this.method_37063(createIconButton(rightButtonX, scrollButtonsY, RIGHT_ARROW_ICON,
                class_2561.method_43470("Next Plots"),
                button -> {
                    // Moves forward at most one page, clamped so the last page is full: with 10
                    // plots, offset 4 goes to min(6, 8) = 6, showing plots 7 to 10.
                    if (plotScrollOffset + PLOTS_PER_PAGE < playerPlots.size()) {
                        plotScrollOffset = Math.min(playerPlots.size() - PLOTS_PER_PAGE, plotScrollOffset + PLOTS_PER_PAGE);
                        if (plotScrollOffset < 0) {
                            plotScrollOffset = 0;
                        }
                        this.method_25426();
                    }
                }));

        // Enable the scroll arrows only when there is something to scroll to
        this.method_25396().stream()
            .filter(element -> element instanceof IconButton)
            .map(element -> (class_4185) element)
            .filter(button -> ((IconButton)button).iconTexture.equals(LEFT_ARROW_ICON) || ((IconButton)button).iconTexture.equals(RIGHT_ARROW_ICON))
            .forEach(button -> {
                // Finds the two arrows among the registered children by their icon texture, which
                // the outer class can read even though the field is private to the nested
                // IconButton. Left is on when offset is above 0; right when offset + 4 is below
                // the list size.
                if(((IconButton)button).iconTexture.equals(LEFT_ARROW_ICON)) {
                     button.field_22763 = (plotScrollOffset > 0);
                } else if (((IconButton)button).iconTexture.equals(RIGHT_ARROW_ICON)) {
                     button.field_22763 = (plotScrollOffset + PLOTS_PER_PAGE < playerPlots.size());
                }
            });

        // Centred 150-pixel button 30 pixels above the bottom edge of the screen, outside the
        // background panel.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back to Game"), button -> this.field_22787.method_1507(null))
                .method_46434(this.field_22789 / 2 - 75, this.field_22790 - 30, 150, 20)
                .method_46431());
        // Added last, after the arrows have been set up, so the list reflects the current
        // plotScrollOffset.
        addPlotSelectionButtons(guiX);
    }
    
    /**
     * Adds up to PLOTS_PER_PAGE plot buttons for the current page, stacked in 22-pixel rows (20
     * high plus 2 spacing) starting 60 pixels below the panel top, at the same x as the left
     * arrow.
     */
    private void addPlotSelectionButtons(int guiX) {
        int plotButtonWidth = 80;
        int plotButtonHeight = 20;
        int plotButtonSpacing = 2;
        // Same row origin as the size label in method_25394, which depends on the two staying
        // equal.
        int selectionButtonStartY = (this.field_22790 - GUI_HEIGHT) / 2 + 60;

        for (int i = 0; i < PLOTS_PER_PAGE; i++) {
            // With offset 4 the rows show indices 4 to 7; indices past the list end are skipped,
            // so a short last page has fewer buttons.
            int actualPlotIndex = plotScrollOffset + i;
            if (actualPlotIndex < playerPlots.size()) {
                final int plotIndex = actualPlotIndex;
                PlotData plot = playerPlots.get(plotIndex);
                // Labels use the 1-based position in the whole list, so offset 4 shows "Plot 5" to
                // "Plot 8".
                class_2561 buttonText = class_2561.method_43470("Plot " + (plotIndex + 1));

                // The selected plot's label is copied with method_27661 and given two extra
                // formats to mark it.
                if (plot.equals(selectedPlot)) {
                    buttonText = buttonText.method_27661().method_27695(new class_124[]{class_124.field_1060, class_124.field_1067});
                }

                this.method_37063(class_4185.method_46430(buttonText, btn -> {
                        // Reads the plot by its captured index when pressed, then rebuilds so the
                        // highlight, tooltips and panel-independent buttons follow the new
                        // selection.
                        selectedPlot = playerPlots.get(plotIndex);
                        AHMod.LOGGER.info("Selected plot: ID {}, Position: {}",
                            selectedPlot.plotId(), selectedPlot.centerPos().method_23854());

                        // While boundaries are shown, the renderer is switched to the new plot and
                        // its boundaries are requested from the server.
                        if (PlotBoundaryRenderer.getInstance().isVisible()) {
                            PlotBoundaryRenderer.getInstance().setPlotToRender(this.selectedPlot);
                            sendPlotAction(PlotActionC2SPayloads.PlotActionType.REQUEST_PLOT_BOUNDARIES, this.selectedPlot.plotId(), "");
                        }
                        this.method_25426();
                    })
                    .method_46434(guiX + 10 + 14, selectionButtonStartY + i * (plotButtonHeight + plotButtonSpacing), plotButtonWidth, plotButtonHeight)
                    .method_46431());
            }
        }
    }

    /**
     * Wraps the action, plot id and extra data string in one payload and sends it with
     * ClientPlayNetworking.send; every action on this screen goes through here.
     */
    private void sendPlotAction(PlotActionC2SPayloads.PlotActionType actionType, UUID plotId, String additionalData) {
        PlotActionC2SPayloads.PlotActionPayload payload = new PlotActionC2SPayloads.PlotActionPayload(actionType, plotId, additionalData);
        ClientPlayNetworking.send(payload);
        AHMod.LOGGER.info("PlotScreen: Sent action packet: {} for plot {}", actionType, plotId);
    }

    /**
     * Passed to PlotConfirmationPanel as its ConfirmationActionListener: sends the action and then
     * calls method_1507(null), as the Back to Game button does.
     */
    private void sendPlotActionAndClose(PlotActionC2SPayloads.PlotActionType actionType, java.util.UUID plotId, String additionalData) {
        sendPlotAction(actionType, plotId, additionalData);
        class_310.method_1551().method_1507(null);
    }

    private void refreshPlotsAndSelection() {
        this.method_25426();
    }

    /**
     * Square 20-pixel variant; the overload below takes explicit sizes, used for the half-height
     * boundary switch. Both wrap the text with class_7919.method_47407 as the tooltip.
     */
    private class_4185 createIconButton(int x, int y, class_2960 iconTexture, class_2561 tooltipText, class_4185.class_4241 onPress) {
        return new IconButton(x, y, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE, iconTexture, onPress, class_7919.method_47407(tooltipText));
    }

    private class_4185 createIconButton(int x, int y, int width, int height, class_2960 iconTexture, class_2561 tooltipText, class_4185.class_4241 onPress) {
        return new IconButton(x, y, width, height, iconTexture, onPress, class_7919.method_47407(tooltipText));
    }

    /**
     * Button with an empty label that draws an image over itself; iconTexture is also what the
     * arrow setup in method_25426 matches on.
     */
    private static class IconButton extends class_4185 {
        private final class_2960 iconTexture;
        private final int renderWidth;
        private final int renderHeight;

        public IconButton(int x, int y, class_2960 iconTexture, class_4185.class_4241 onPress, class_7919 tooltip) {
            this(x, y, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE, iconTexture, onPress, tooltip);
        }

        public IconButton(int x, int y, int width, int height, class_2960 iconTexture, class_4185.class_4241 onPress, class_7919 tooltip) {
            super(x, y, width, height, class_2561.method_43473(), onPress, class_4185.field_40754);
            this.iconTexture = iconTexture;
            this.renderWidth = width;
            this.renderHeight = height;
            this.method_47400(tooltip);
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            // The base button is drawn first so the icon, drawn with the button's own width and
            // height, lands on top of it.
            super.method_48579(context, mouseX, mouseY, delta);
            context.method_25290(iconTexture, this.method_46426(), this.method_46427(),
                    0, 0, renderWidth, renderHeight, renderWidth, renderHeight);
        }
    }

    /**
     * Pop-up with Invite and Remove buttons for selectedPlot. It is drawn and clicked only through
     * PlotScreen's own method_25394 and method_25402, which is why it positions and forwards to
     * its two child buttons itself.
     */
    private class PlotPartyPanel extends class_339 {
        private PlotData plot;
        private class_4185 inviteButton;
        private class_4185 removeButton;
        private static final int PANEL_WIDTH = 100;
        private static final int PANEL_HEIGHT = 50;
        private static final int BUTTON_WIDTH = 80;
        private static final int BUTTON_HEIGHT = 20;
        private static final int BUTTON_MARGIN_VERTICAL = 5;

        /**
         * A null plot is allowed; updateButtonStates then clears both buttons' field_22763 flag
         * until setItem supplies a plot.
         */
        public PlotPartyPanel(int x, int y, PlotData plot) {
            super(x, y, PANEL_WIDTH, PANEL_HEIGHT, class_2561.method_43473());
            this.plot = plot;

            initButtons();
        }

        public void setItem(PlotData plot) {
            this.plot = plot;
            updateButtonStates();
        }

        /**
         * Both buttons do the same three steps for their own action type: record the plot id and
         * action in the static fields, call method_1507(null), then post two prompt lines asking
         * for a player name.
         */
        private void initButtons() {
            inviteButton = class_4185.method_46430(class_2561.method_43470("Invite"), b -> {
                if (plot != null) {
                    PlotScreen.awaitingPlayerNameInput = true;
                    PlotScreen.pendingPlotId = plot.plotId();
                    PlotScreen.pendingPlayerManagementActionType = PlotPlayerManagementPayload.ActionType.INVITE;
                    
                    // The static fields are filled before this call, so they are already set by
                    // the time the prompt messages appear.
                    class_310.method_1551().method_1507(null);
                    class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§aEnter the name of the player you want to invite to the plot:")
                        .method_27692(class_124.field_1054));
                    class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§7(Message will not be sent to public chat)")
                        .method_27692(class_124.field_1080));
                }
            })
            .method_46437(BUTTON_WIDTH, BUTTON_HEIGHT)
            .method_46431();
            inviteButton.method_47400(class_7919.method_47407(class_2561.method_43470("Invite player to plot")));

            removeButton = class_4185.method_46430(class_2561.method_43470("Remove"), b -> {
                if (plot != null) {
                    PlotScreen.awaitingPlayerNameInput = true;
                    PlotScreen.pendingPlotId = plot.plotId();
                    PlotScreen.pendingPlayerManagementActionType = PlotPlayerManagementPayload.ActionType.REMOVE;
                    
                    class_310.method_1551().method_1507(null);
                    class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§aEnter the name of the player you want to remove from the plot:")
                        .method_27692(class_124.field_1054));
                    class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§7(Message will not be sent to public chat)")
                        .method_27692(class_124.field_1080));
                }
            })
            .method_46437(BUTTON_WIDTH, BUTTON_HEIGHT)
            .method_46431();
            removeButton.method_47400(class_7919.method_47407(class_2561.method_43470("Remove player from plot")));

            updateButtonStates();
        }

        /**
         * Both buttons follow whether a plot is set; called from initButtons and from every
         * setItem.
         */
        private void updateButtonStates() {
            boolean active = plot != null;
            inviteButton.field_22763 = active;
            removeButton.field_22763 = active;
        }

        /**
         * Returns early unless field_22764 is set, fills the panel rectangle, and re-positions the
         * two buttons every frame because the panel itself is moved beside the Manage Players
         * button on each press.
         */
        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float partialTicks) {
            if (!field_22764) return;

            context.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), 0x90000000);

            // Centres the 80-wide buttons in the 100-wide panel: x + 10, with Invite at y + 5 and
            // Remove at y + 5 + 20 + 5 = y + 30.
            inviteButton.method_46421(method_46426() + (method_25368() - BUTTON_WIDTH) / 2);
            inviteButton.method_46419(method_46427() + BUTTON_MARGIN_VERTICAL);
            inviteButton.method_25394(context, mouseX, mouseY, partialTicks);
            
            removeButton.method_46421(method_46426() + (method_25368() - BUTTON_WIDTH) / 2);
            removeButton.method_46419(method_46427() + BUTTON_MARGIN_VERTICAL + BUTTON_HEIGHT + BUTTON_MARGIN_VERTICAL);
            removeButton.method_25394(context, mouseX, mouseY, partialTicks);

            // 16-pixel icons inset 2 pixels into each 20-high button, drawn after the buttons so
            // they sit on top.
            context.method_25290(INVITE_PLOT_ICON, inviteButton.method_46426() + 2, inviteButton.method_46427() + 2, 0, 0, 16, 16, 16, 16);
            context.method_25290(DELETE_PLAYER_PLOT_ICON, removeButton.method_46426() + 2, removeButton.method_46427() + 2, 0, 0, 16, 16, 16, 16);
        }

        /**
         * Ignores clicks unless both field_22764 and field_22763 are set, then offers the click to
         * Invite and then to Remove; false means neither took it, which PlotScreen uses to decide
         * whether the click fell outside.
         */
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            if (!field_22764 || !field_22763) return false;

            if (inviteButton.method_25402(mouseX, mouseY, button)) return true;
            if (removeButton.method_25402(mouseX, mouseY, button)) return true;
            
            return false;
        }

        /**
         * Supplies one fixed description string to the builder, in place of the empty message this
         * panel is constructed with.
         */
        @Override
        protected void method_47399(class_6382 builder) {
            builder.method_37034(class_6381.field_33788, class_2561.method_43470("Plot management panel. Contains buttons to invite and remove players."));
        }
    }

    /**
     * Pop-up asking to confirm a plot removal; Confirm hands REMOVE_PLOT for the stored plot to
     * the listener, and Cancel only hides the panel. Like the party panel, it relies on PlotScreen
     * to draw it and route clicks to it.
     */
    private class PlotConfirmationPanel extends class_339 {
        private PlotData plot;
        private class_4185 confirmButton;
        private class_4185 cancelButton;
        private final ConfirmationActionListener listener;
        private static final int PANEL_WIDTH = 120;
        private static final int PANEL_HEIGHT = 70;
        private static final int BUTTON_WIDTH = 100;
        private static final int BUTTON_HEIGHT = 20;
        private static final int BUTTON_MARGIN_VERTICAL = 5;

        public PlotConfirmationPanel(int x, int y, PlotData plot, ConfirmationActionListener listener) {
            super(x, y, PANEL_WIDTH, PANEL_HEIGHT, class_2561.method_43473());
            this.plot = plot;
            this.listener = listener;

            initButtons();
        }

        public void setItem(PlotData plot) {
            this.plot = plot;
            updateButtonStates();
        }

        private void initButtons() {
            confirmButton = class_4185.method_46430(class_2561.method_43470("Confirm"), b -> {
                if (plot != null) {
                    // The listener supplied by PlotScreen sends REMOVE_PLOT and leaves the screen;
                    // both flags are then cleared so the panel would not linger.
                    listener.onConfirm(PlotActionC2SPayloads.PlotActionType.REMOVE_PLOT, plot.plotId(), "");
                    this.field_22764 = false;
                    this.field_22763 = false;
                }
            })
            .method_46437(BUTTON_WIDTH, BUTTON_HEIGHT)
            .method_46431();
            confirmButton.method_47400(class_7919.method_47407(class_2561.method_43470("Permanently remove this plot")));

            // Cancel sends nothing; it only clears the panel's two flags and logs the
            // cancellation.
            cancelButton = class_4185.method_46430(class_2561.method_43470("Cancel"), b -> {
                this.field_22764 = false;
                this.field_22763 = false;
                AHMod.LOGGER.info("Plot removal cancelled.");
            })
            .method_46437(BUTTON_WIDTH, BUTTON_HEIGHT)
            .method_46431();
            cancelButton.method_47400(class_7919.method_47407(class_2561.method_43470("Cancel plot removal")));

            updateButtonStates();
        }

        /**
         * Cancel is tied to the plot too, so with a null plot neither button responds.
         */
        private void updateButtonStates() {
            boolean active = plot != null;
            confirmButton.field_22763 = active;
            cancelButton.field_22763 = active;
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float partialTicks) {
            if (!field_22764) return;

            // Layout inside the 120 by 70 panel: title centred 5 pixels down, Confirm at y + 25
            // and Cancel at y + 50, both 100 wide and so 10 pixels in from each side.
            context.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), 0xE0000000);

            context.method_27534(class_310.method_1551().field_1772,
                    class_2561.method_43470("Confirm Plot Removal?").method_27692(class_124.field_1061),
                    method_46426() + method_25368() / 2, method_46427() + BUTTON_MARGIN_VERTICAL, 0xFFFFFF);

            confirmButton.method_46421(method_46426() + (method_25368() - BUTTON_WIDTH) / 2);
            confirmButton.method_46419(method_46427() + BUTTON_MARGIN_VERTICAL + 20);
            confirmButton.method_25394(context, mouseX, mouseY, partialTicks);

            cancelButton.method_46421(method_46426() + (method_25368() - BUTTON_WIDTH) / 2);
            cancelButton.method_46419(method_46427() + BUTTON_MARGIN_VERTICAL + 20 + BUTTON_HEIGHT + BUTTON_MARGIN_VERTICAL);
            cancelButton.method_25394(context, mouseX, mouseY, partialTicks);

            // Only Confirm gets an icon, inset 2 pixels and drawn after the buttons.
            context.method_25290(CONFIRM_REMOVE_ICON, confirmButton.method_46426() + 2, confirmButton.method_46427() + 2, 0, 0, 16, 16, 16, 16);
        }

        /**
         * Same gating and forwarding as the party panel: both flags must be set, Confirm is tried
         * before Cancel, and false tells PlotScreen the click missed both buttons.
         */
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            if (!field_22764 || !field_22763) return false;

            if (confirmButton.method_25402(mouseX, mouseY, button)) return true;
            if (cancelButton.method_25402(mouseX, mouseY, button)) return true;

            return false;
        }

        @Override
        protected void method_47399(class_6382 builder) {
            builder.method_37034(class_6381.field_33788, class_2561.method_43470("Plot removal confirmation panel. Contains confirm and cancel buttons."));
        }
    }

    /**
     * Callback the confirmation panel uses so it can send an action without holding a reference to
     * PlotScreen's private send methods.
     */
    @FunctionalInterface
    private interface ConfirmationActionListener {
        void onConfirm(PlotActionC2SPayloads.PlotActionType actionType, java.util.UUID plotId, String additionalData);
    }

    /**
     * Left empty, so nothing is drawn by this hook; the textured panel is drawn at the start of
     * method_25394 instead.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        super.method_25419();
    }

    /**
     * Draws in layers: the background texture and title, a status line or the selected plot's
     * size, then every registered widget through super, and last the two panels with raised depth
     * offsets so they cover the buttons.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float partialTicks) {
        // Same centring as method_25426, so texture and widgets line up.
        int guiX = (this.field_22789 - GUI_WIDTH) / 2;
        int guiY = (this.field_22790 - GUI_HEIGHT) / 2;
        context.method_25290(
            BACKGROUND_TEXTURE,
            guiX, guiY,
            0, 0,
            GUI_WIDTH, GUI_HEIGHT,
            256, 256
        );
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, guiY + 10, 0xFFFFFF);
        int textX = guiX + 10;
        int yOffset = guiY + 30;

        // With no plots only the hint line is drawn; with plots but no selection a different hint
        // is shown at the same spot.
        if (playerPlots.isEmpty()) {
            context.method_51439(this.field_22793, class_2561.method_43470("You don't own any plots yet.").method_27692(class_124.field_1080), textX, yOffset, 0xFFFFFF, false);
        } else {
            if (this.selectedPlot != null) {
                int plotButtonWidth = 80;
                int plotButtonHeight = 20;
                int plotButtonSpacing = 2;
                // Places the size label just right of the plot buttons: buttons span guiX + 24 to
                // guiX + 104, and this gives guiX + 107.
                int sizeTextX = guiX + 10 + 14 + plotButtonWidth + 5 - 2;

                // Show the size next to the selected plot's button if it is on the current page
                int selectedPlotFullIndex = playerPlots.indexOf(this.selectedPlot);
                // indexOf gives -1 for a plot not in the list, which fails the first test, so the
                // label appears only when the selection is on the current page.
                if (selectedPlotFullIndex >= plotScrollOffset && selectedPlotFullIndex < plotScrollOffset + PLOTS_PER_PAGE) {
                    int selectedPlotRelativeIndex = selectedPlotFullIndex - plotScrollOffset;
                    // Row origin guiY + 60 plus 22 per row, then half of the gap between the
                    // 20-pixel row and field_22793.field_2000, so for the second row the label
                    // sits about 22 pixels lower than for the first.
                    int sizeTextY = (this.field_22790 - GUI_HEIGHT) / 2 + 60 + selectedPlotRelativeIndex * (plotButtonHeight + plotButtonSpacing) + (plotButtonHeight - field_22793.field_2000) / 2;
                    context.method_51439(this.field_22793, class_2561.method_43470(this.selectedPlot.size() + "x" + this.selectedPlot.size()).method_27692(class_124.field_1068), sizeTextX, sizeTextY, 0xFFFFFF, false);
                }
            } else {
                context.method_51439(this.field_22793, class_2561.method_43470("Select a plot from the list.").method_27692(class_124.field_1080), textX, yOffset, 0xFFFFFF, false);
                yOffset += 12;
            }
        }
        // Registered widgets are drawn after the background so they appear over the texture and
        // labels.
        super.method_25394(context, mouseX, mouseY, partialTicks);

        // Panels are drawn on top of the other widgets
        context.method_51448().method_22903();
        // The party panel gets offset 300 and the confirmation panel 400 and is drawn later, so
        // when both are shown the confirmation panel covers the party panel.
        context.method_51448().method_46416(0, 0, 300);
        if (plotPartyPanel != null && plotPartyPanel.field_22764) {
            plotPartyPanel.method_25394(context, mouseX, mouseY, partialTicks);
        }
        context.method_51448().method_22909();

        context.method_51448().method_22903();
        context.method_51448().method_46416(0, 0, 400);
        if (plotConfirmationPanel != null && plotConfirmationPanel.field_22764) {
            plotConfirmationPanel.method_25394(context, mouseX, mouseY, partialTicks);
        }
        context.method_51448().method_22909();
    }

    /**
     * Routes clicks to the open panels before the normal widgets, confirmation panel first since
     * it is drawn on top. A click that an open panel does not take and that falls outside it hides
     * that panel and is consumed, so it never reaches a button underneath.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (plotConfirmationPanel != null && plotConfirmationPanel.field_22764 && plotConfirmationPanel.field_22763) {
            if (plotConfirmationPanel.method_25402(mouseX, mouseY, button)) {
                return true;
            }
            // A miss inside the panel but not on either button falls through to the next check
            // rather than closing it.
            if (!plotConfirmationPanel.method_25405(mouseX, mouseY)) {
                plotConfirmationPanel.field_22764 = false;
                plotConfirmationPanel.field_22763 = false;
                AHMod.LOGGER.info("PlotConfirmationPanel closed by clicking outside.");
                return true;
            }
        }

        if (plotPartyPanel != null && plotPartyPanel.field_22764 && plotPartyPanel.field_22763) {
            if (plotPartyPanel.method_25402(mouseX, mouseY, button)) {
                return true;
            }
            if (!plotPartyPanel.method_25405(mouseX, mouseY)) {
                plotPartyPanel.field_22764 = false;
                plotPartyPanel.field_22763 = false;
                AHMod.LOGGER.info("PlotPartyPanel closed by clicking outside.");
                return true;
            }
        }
        // Reached only when no open panel claimed or consumed the click.
        return super.method_25402(mouseX, mouseY, button);
    }
}
