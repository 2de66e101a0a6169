/*
 * Runs the client side of a Pokemon guessing round: it shows a spinning model of the Pokemon, a
 * countdown and a text box, and sends the typed name to the server. A click on the button sends
 * the guess and locks the input. The server's verdict arrives through setGuessResult, which sets
 * currentGameState and a deadline in messageDisplayEndTime. Each render call draws the feedback
 * for that state, and once the deadline passes it calls resetForNextGuess, which unlocks the input
 * for another try. Between sending a guess and getting a result, the screen stays locked in the
 * GUESSING state.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.network.PokemonGuessingGamePacketsC2S;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Quaternionf;
import org.lwjgl.glfw.GLFW;

/* * Client-side GUI for the "Guess the Pokemon" mini-game.
 * Displays the Pokemon, an input field for the guess, and round feedback.
 */
public class PokemonGuessingGameScreen extends class_437 {

    private final Pokemon pokemonToGuess;
    
    private class_342 guessInputField;
    private class_4185 guessButton;

    /**
     * Set only in the constructor, so the countdown runs from when the screen was created and is
     * not restarted between guesses.
     */
    private long roundStartTime;
    private static final int ROUND_DURATION_SECONDS = 5; // Total round duration
    /**
     * Fixed once per screen, so the model keeps the same look across every guess.
     */
    private boolean isShiny; // Shiny if the Pokemon is, otherwise 20% chance
    private GameState currentGameState;
    /**
     * Millisecond deadline on the same clock as roundStartTime; it only matters while the state is
     * not GUESSING.
     */
    private long messageDisplayEndTime = 0;

    // Enum to manage different display states of the game
    public enum GameState {
        GUESSING, // Player is typing a guess
        CORRECT_GUESS, // Server confirmed correct guess
        WRONG_GUESS // Server confirmed wrong guess
    }

    public PokemonGuessingGameScreen(Pokemon pokemon) {
        super(class_2561.method_43470("Guess the Pokemon!"));
        this.pokemonToGuess = pokemon;
        this.roundStartTime = class_156.method_658();
        // Determines if the Pokemon will appear shiny for this round (20% chance)
        this.isShiny = pokemon.getShiny() || ThreadLocalRandom.current().nextDouble() < 0.2;
        this.currentGameState = GameState.GUESSING;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // --- Text Input Field for guessing ---
        int inputWidth = 200;
        int inputHeight = 20;
        // Centers the 200-pixel field; on a 400-pixel-wide screen x is (400 - 200) / 2 = 100, and
        // y sits 50 pixels below the vertical middle.
        int x = (this.field_22789 - inputWidth) / 2;
        int y = (this.field_22790 / 2) + 50;
        this.guessInputField = new class_342(this.field_22793, x, y, inputWidth, inputHeight, class_2561.method_43470("Enter name..."));
        this.guessInputField.method_1880(30); // Limit input length
        this.method_37063(this.guessInputField);
        this.method_48265(this.guessInputField); // Automatically focus the input field

        // --- Guess Button ---
        int buttonWidth = 100;
        int buttonHeight = 20;
        x = (this.field_22789 - buttonWidth) / 2;
        // Places the button 5 pixels below the input field, which is 20 pixels high, so it starts
        // 75 pixels below the middle.
        y += inputHeight + 5;
        this.guessButton = class_4185.method_46430(class_2561.method_43470("Guess!"), button -> {
            String guess = this.guessInputField.method_1882();
            // An empty guess sends nothing and leaves the controls enabled, so the player can type
            // and try again at once.
            if (!guess.isEmpty()) {
                // Send guess to server via packet
                PokemonGuessingGamePacketsC2S.sendGuessPokemonPacket(guess);
                // Both controls stay locked until setGuessResult and the later reset re-enable
                // them, so a second guess can't be sent while the first is pending.
                this.guessInputField.method_1888(false); // Disable input after submission
                this.guessButton.field_22763 = false; // Disable button
            } else {
                class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§cPlease enter a guess!"));
            }
        }).method_46434(x, y, buttonWidth, buttonHeight).method_46431();
        this.method_37063(this.guessButton);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0000000);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Widgets are drawn by hand further down instead of through the parent render, so
        // everything is layered in the order written here.
        method_25420(context, mouseX, mouseY, delta);

        // Draw title text at the top
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);

        // Calculate and display remaining time
        long timeElapsed = (class_156.method_658() - roundStartTime) / 1000;
        // Whole seconds only; after 7 seconds timeLeft is -2, which the next line clamps to 0 for
        // display.
        int timeLeft = ROUND_DURATION_SECONDS - (int) timeElapsed;
        class_2561 timerText = class_2561.method_43470("Time Left: §e" + Math.max(0, timeLeft) + "s");
        context.method_27534(this.field_22793, timerText, this.field_22789 / 2, 35, 0xFFFFFF);

        // Render the Pokemon model near the top of the screen
        int pokemonRenderSize = 80;
        float centerX = this.field_22789 / 2f;
        float centerY = this.field_22790 / 2f - 130;

        try {
            Species species = pokemonToGuess.getSpecies();
            // Copies the aspects into a new set, so adding or removing the shiny aspect here
            // leaves the set returned by getAspects unchanged.
            Set<String> aspects = new HashSet<>(pokemonToGuess.getAspects());
            if (isShiny) {
                aspects.add("shiny");
            } else {
                aspects.remove("shiny");
            }

            RenderablePokemon renderablePokemon = new RenderablePokemon(species, aspects);
            class_4587 matrixStack = context.method_51448();
            matrixStack.method_22903();
            // A z offset of 200 lifts the model in front of the dimmed background before it is
            // scaled by 80.
            matrixStack.method_22904(centerX, centerY + 20, 200.0);
            matrixStack.method_22905(pokemonRenderSize, pokemonRenderSize, pokemonRenderSize);

            // One full turn takes 360 × 30 = 10,800 ms, driven by wall-clock time instead of the
            // frame delta.
            float rotationY = (float) (System.currentTimeMillis() / 30.0 % 360);
            Quaternionf rotation = new Quaternionf(class_7833.field_40716.rotationDegrees(rotationY));
            FloatingState floatingState = new FloatingState();

            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            PokemonGuiUtilsKt.drawProfilePokemon(
                renderablePokemon,
                matrixStack,
                rotation,
                PoseType.PROFILE,
                floatingState,
                delta,
                1.0f,
                true,
                false,
                1.0f,
                1.0f,
                1.0f,
                1.0f
            );

            // Puts the render state back after the model draw, so the text and widgets drawn next
            // use normal blending, depth and shader settings.
            RenderSystem.disableBlend();
            RenderSystem.disableCull();
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.setShader(class_757::method_34542);

            matrixStack.method_22909();
        } catch (Exception e) {
            context.method_27534(this.field_22793, class_2561.method_43470("§cError rendering Pokemon"), (int)centerX, (int)centerY, 0xFF0000);
            System.err.println("Error rendering Pokemon in GUI: " + e.getMessage());
            e.printStackTrace();
        }

        this.guessInputField.method_25394(context, mouseX, mouseY, delta);
        this.guessButton.method_25394(context, mouseX, mouseY, delta);

        // Render feedback messages based on the current game state
        class_2561 feedbackText = null;
        int feedbackColor = 0xFFFFFF;

        if (currentGameState == GameState.CORRECT_GUESS) {
            feedbackText = class_2561.method_43470("§aGood Guess! You got it right!");
            feedbackColor = 0x00FF00;
        } else if (currentGameState == GameState.WRONG_GUESS) {
            feedbackText = class_2561.method_43470("§cWrong Guess! Try again.");
            feedbackColor = 0xFF0000;
        }

        // Position the feedback text below the guess button
        int feedbackY = (this.field_22790 / 2) + 50 + 20 + 5 + 20 + 5;
        if (feedbackText != null) {
            context.method_27534(this.field_22793, feedbackText, this.field_22789 / 2, feedbackY, feedbackColor);
        }

        // After the feedback message display duration ends, reset for the next guess
        if (currentGameState != GameState.GUESSING && class_156.method_658() > messageDisplayEndTime) {
            resetForNextGuess();
        }
    }

    @Override
    public boolean method_25421() {
        // Returning false tells the game not to pause while this screen is open.
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While guessing, the text field gets each key first, and a key it consumes goes no
        // further.
        if (currentGameState == GameState.GUESSING && guessInputField.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }

        // Enter submits through the same button handler as a click, with the same empty-guess
        // check; outside GUESSING, Enter is still consumed so it never reaches the default screen
        // handling.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            if (currentGameState == GameState.GUESSING) {
                guessButton.method_25306();
                return true;
            }
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Both outcomes lock the input and set a deadline (3000 ms if correct, 2000 ms if wrong) that
     * the render loop checks before unlocking it.
     */
    public void setGuessResult(boolean correct) {
        if (correct) {
            currentGameState = GameState.CORRECT_GUESS;
            messageDisplayEndTime = class_156.method_658() + 3000; // Display for 3 seconds
            guessInputField.method_1888(false);
            guessButton.field_22763 = false;
        } else {
            currentGameState = GameState.WRONG_GUESS;
            messageDisplayEndTime = class_156.method_658() + 2000; // Display for 2 seconds
            guessInputField.method_1888(false);
            guessButton.field_22763 = false;
        }
    }

    /**
     * Clears the previous guess and unlocks both controls, undoing the lock applied by the button
     * handler and by setGuessResult.
     */
    private void resetForNextGuess() {
        currentGameState = GameState.GUESSING;
        guessInputField.method_1888(true);
        guessInputField.method_1852("");
        guessButton.field_22763 = true;
    }

    public void setNewPokemon(Pokemon newPokemon) {
    }
}
