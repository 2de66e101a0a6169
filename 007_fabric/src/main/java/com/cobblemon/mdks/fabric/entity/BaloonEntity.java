package com.cobblemon.mdks.fabric.entity;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mod.common.CobblemonItems;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1331;
import net.minecraft.class_1347;
import net.minecraft.class_1352;
import net.minecraft.class_1361;
import net.minecraft.class_1407;
import net.minecraft.class_1408;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * A entidade BaloonEntity que pode flutuar e soltar tesouros ao morrer.
 * Esta entidade tem uma animação Geckolib para "idle".
 */
public class BaloonEntity extends class_1308 implements GeoEntity {

    // Cache de animação para integração com Geckolib
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Construtor da BaloonEntity.
     * @param entityType O tipo de entidade.
     * @param level O nível/mundo onde a entidade está localizada.
     */
    public BaloonEntity(class_1299<? extends class_1308> entityType, class_1937 level) {
        super((class_1299) entityType, level);

        // Controle de movimento de voo.
        this.field_6207 = new class_1331(this, 10, true);
    }

    // --- Métodos do Geckolib ---

    /**
     * Registra os controladores de animação para a entidade.
     * @param controllers O registrador de controladores de animação.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Cria um controlador de animação para "baloon_controller" com idle em loop.
        controllers.add(new AnimationController<>(this, "baloon_controller", 0, event -> {
            // "idle" must match an animation name in the entity's GeckoLib animation file or
            // nothing plays.
            event.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }));
    }

    /**
     * Retorna o cache de instâncias de animação da entidade.
     * @return O AnimatableInstanceCache.
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // --- Métodos da Entidade ---

    /**
     * Cria a navegação de voo usada pela entidade.
     * @param level O nível/mundo onde a entidade está navegando.
     * @return Um PathNavigation para voo.
     */
    @Override
    protected class_1408 method_5965(class_1937 level) {
        class_1407 flyingPathNavigation = new class_1407(this, level);
        flyingPathNavigation.method_6332(false);
        flyingPathNavigation.method_6354(false);
        flyingPathNavigation.method_6331(true);
        return flyingPathNavigation;
    }

    /**
     * Inicializa os objetivos da entidade (comportamentos de IA).
     */
    @Override
    protected void method_5959() {
        // Prioridade 0: Flutuar para evitar afogamento
        this.field_6201.method_6277(0, new class_1347(this));
        // Prioridade 1: Vagar pela área
        this.field_6201.method_6277(1, new BaloonWanderGoal(this, 0.1D)); // Velocidade reduzida para um vagar mais lento
        // Prioridade 2: Observar jogadores de perto
        this.field_6201.method_6277(2, new class_1361(this, class_1657.class, 8.0F));
    }

    // --- Métodos Adicionais (Comportamento) ---

    /**
     * Impede que a entidade despawne naturalmente.
     * @return false para impedir o despawn.
     */
    @Override
    public boolean method_5675() {
        return false; // Não despawna naturalmente.
    }

    /**
     * Retorna sempre false (sem dano por queda).
     * @param fallDistance A distância da queda.
     * @param damageMultiplier Multiplicador de dano.
     * @return false.
     */
    public boolean causeFallDamage(float fallDistance, float damageMultiplier) {
        return false; // Não tem dano por queda.
    }

    /**
     * causeFallDamage is a plain method; this override is what the base class reaches, and it
     * always reports no fall damage.
     */
    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        return causeFallDamage(fallDistance, damageMultiplier);
    }

    /**
     * Solta até 3 tesouros únicos ao morrer, se no servidor.
     * @param damageSource A fonte de dano que matou a entidade.
     */
    @Override
    public void method_6078(class_1282 damageSource) {
        super.method_6078(damageSource);
        if (!this.method_37908().field_9236) { // Verifica se está no lado do servidor.
            List<class_1799> drops = selectUniqueDrops(3); // Seleciona até 3 drops únicos.
            for (class_1799 itemStack : drops) {
                // Every stack from populateDrops holds one item, so a death drops at most three
                // single items, all different.
                this.method_5775(itemStack.method_7972()); // Solta a cópia do item no chão.
            }
        }
    }

    /**
     * Seleciona uma determinada quantidade de tesouros únicos de uma lista de possíveis drops.
     * Cada drop tem um peso associado.
     * @param numberOfDrops O número máximo de drops únicos a serem selecionados.
     * @return Uma lista de ItemStacks selecionados.
     */
    private List<class_1799> selectUniqueDrops(int numberOfDrops) {
        class_5819 random = this.method_59922();
        Map<class_1799, Double> possibleDrops = populateDrops();

        List<class_1799> allItems = new ArrayList<>(possibleDrops.keySet());
        List<class_1799> selectedDrops = new ArrayList<>();

        // With fewer candidates than requested, all are returned without weighting. With the
        // nineteen fixed entries this never happens for 3.
        if (allItems.size() < numberOfDrops) {
            return allItems; // Retorna todos os itens se houver menos do que o número de drops desejado.
        }

        for (int i = 0; i < numberOfDrops; i++) {
            class_1799 selectedItem = null;
            // The inner loop already skips chosen stacks, so this repeats only when rounding
            // leaves rand above the last cumulative sum. That can happen because the total comes
            // from a stream sum while the cumulative sum is a plain running addition.
            while (selectedItem == null || selectedDrops.contains(selectedItem)) {
                // Calcula a soma total dos pesos de todos os itens disponíveis.
                double totalProbability = allItems.stream()
                                                .filter(item -> !selectedDrops.contains(item))
                                                .mapToDouble(possibleDrops::get)
                                                .sum();
                // Weights are relative: each draw is scaled by the sum of the still-unselected
                // weights. The fixed items sum to 0.695, so PURE_GEM's first-draw chance is 0.005
                // / 0.695, about 0.72%. With all twenty optional items present the sum is 0.815
                // and its chance drops to about 0.61%.
                double rand = random.method_43058() * totalProbability;
                double cumulativeProbability = 0.0;
                for (class_1799 item : allItems) {
                    if (selectedDrops.contains(item)) {
                        continue; // Pula itens que já foram selecionados.
                    }
                    cumulativeProbability += possibleDrops.get(item);
                    if (rand <= cumulativeProbability) {
                        selectedItem = item;
                        break;
                    }
                }
            }
            selectedDrops.add(selectedItem);
        }

        return selectedDrops;
    }

    /**
     * Retorna uma lista de possíveis drops para o Baloon, juntamente com seus pesos.
     * Itens com peso menor são mais raros.
     * @return Um mapa onde as chaves são ItemStacks e os valores são os pesos de drop.
     */
    private Map<class_1799, Double> populateDrops() {
        // A fresh map and fresh single-item stacks are built on every call, so one death's drops
        // never share stacks with another's. The map's iteration order changes only which item a
        // given rand hits, not the odds.
        Map<class_1799, Double> possibleDrops = new HashMap<>();

        // Itens raros
        possibleDrops.put(new class_1799(AHMod.PURE_GEM), 0.005);
        possibleDrops.put(new class_1799(AHMod.ZAPDOS_FRAG), 0.02);
        possibleDrops.put(new class_1799(AHMod.MOLTRES_FRAG), 0.02);
        possibleDrops.put(new class_1799(AHMod.ARTICUNO_FRAG), 0.02);
        possibleDrops.put(new class_1799(AHMod.RANDOM_POKEMON_EGG), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.FIRE_STONE), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.WATER_STONE), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.THUNDER_STONE), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.LEAF_STONE), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.MOON_STONE), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.SUN_STONE), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.SHINY_STONE), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.DUSK_STONE), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.DAWN_STONE), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.ICE_STONE), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.LINK_CABLE), 0.05);
        possibleDrops.put(new class_1799(CobblemonItems.CHOICE_BAND), 0.01);
        possibleDrops.put(new class_1799(CobblemonItems.CHOICE_SCARF), 0.01);
        possibleDrops.put(new class_1799(CobblemonItems.CHOICE_SPECS), 0.01);

        // Itens de Mega Evolução (muito raros)
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "dna_splicer"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.005));
        // Each optional id is added only if present in the registry. When it is missing, the entry
        // is simply absent and the remaining items share the weight.
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "n_lunalizer"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.005));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "n_solalizer"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.005));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "blue_orb"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.005));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "red_orb"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.005));

        // Itens de Paradoxo e Mitológicos (raros)
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "rusted_sword"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.01));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "rusted_shield"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.01));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "prison_bottle"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.01));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "reins_of_unity"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.005));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "gracidea_flower"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.01));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "scroll_of_darkness"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.01));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "scroll_of_waters"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.01));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "wellspring_mask"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.01));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "cornerstone_mask"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.01));
        class_7923.field_41178.method_17966(class_2960.method_60655("mega_showdown", "hearthflame_mask"))
            .ifPresent(item -> possibleDrops.put(new class_1799(item), 0.01));

        return possibleDrops;
    }

    /**
     * Objetivo de vagar que faz o Baloon flutuar, evitar o chão e seguir o jogador.
     */
    public static class BaloonWanderGoal extends class_1352 {
        private final class_1308 mob;
        private final double speed;
        private class_243 targetLocation;
        private int wanderTick;

        public BaloonWanderGoal(class_1308 mob, double speed) {
            this.mob = mob;
            this.speed = speed;
            // Claiming only MOVE lets the priority-2 look goal, which needs other flags, run at
            // the same time.
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405)); // MOVE flag
            this.targetLocation = mob.method_19538();
            // Starting at 0 makes the first tick without a nearby player pick a fresh target.
            this.wanderTick = 0;
        }

        @Override
        public boolean method_6264() {
            // This goal is always eligible, so it yields only to a goal with a lower priority
            // number that claims MOVE.
            return true;
        }

        @Override
        public void method_6268() {
            // Following only considers players within 32 blocks.
            class_1657 nearestPlayer = mob.method_37908().method_18460(mob, 32.0D);
            double groundHeight = mob.method_37908().method_8624(class_2902.class_2903.field_13202, mob.method_31477(), mob.method_31479());

            if (nearestPlayer != null) {
                class_243 playerPos = nearestPlayer.method_19538();
                // Only horizontal distance decides following, so a player directly below never
                // triggers the >16 branch.
                double distanceToPlayerXZ = Math.sqrt(Math.pow(this.mob.method_23317() - playerPos.field_1352, 2) + Math.pow(this.mob.method_23321() - playerPos.field_1350, 2));

                // Altitude wins over everything: below ground+7 the mob climbs to ground+10 before
                // it follows or wanders. For example, with ground at 64 and the mob at 70, the
                // target is y 74.
                if (mob.method_23318() < groundHeight + 7) {
                    this.targetLocation = new class_243(mob.method_23317(), groundHeight + 10, mob.method_23321());
                } else if (distanceToPlayerXZ > 16) {
                    this.targetLocation = new class_243(playerPos.field_1352, playerPos.field_1351 + 10, playerPos.field_1350);
                } else if (this.wanderTick <= 0 || this.mob.method_5707(this.targetLocation) < 4.0D) {
                    class_5819 random = this.mob.method_59922();
                    // Offsets fall in [-8, 8) on each axis, and the Y target may dip toward the
                    // ground. The altitude check corrects that on a later tick.
                    double randomX = this.mob.method_23317() + (random.method_43058() - 0.5) * 16.0D;
                    double randomY = this.mob.method_23318() + (random.method_43058() - 0.5) * 16.0D;
                    double randomZ = this.mob.method_23321() + (random.method_43058() - 0.5) * 16.0D;
                    this.targetLocation = new class_243(randomX, randomY, randomZ);
                    // The next random retarget comes after 100 to 199 ticks.
                    this.wanderTick = 100 + random.method_43048(100);
                }
            } else if (this.wanderTick <= 0 || this.mob.method_5707(this.targetLocation) < 4.0D) {
                class_5819 random = this.mob.method_59922();
                // Without a player the box is wider horizontally, [-10, 10), and flatter
                // vertically, [-5, 5).
                double randomX = this.mob.method_23317() + (random.method_43058() - 0.5) * 20.0D;
                double randomY = this.mob.method_23318() + (random.method_43058() - 0.5) * 10.0D;
                double randomZ = this.mob.method_23321() + (random.method_43058() - 0.5) * 20.0D;
                this.targetLocation = new class_243(randomX, randomY, randomZ);
                this.wanderTick = 100 + random.method_43048(100);
            }

            class_243 currentPosition = this.mob.method_19538();
            // After normalising, the velocity magnitude equals speed. With the 0.1 passed from
            // method_5959 that is 0.1 per tick toward the target.
            class_243 direction = this.targetLocation.method_1020(currentPosition).method_1029();
            direction = new class_243(direction.method_10216() * this.speed, direction.method_10214() * this.speed, direction.method_10215() * this.speed);

            // Velocity is overwritten directly every tick, so this goal does not use the flying
            // path navigation.
            this.mob.method_18800(direction.method_10216(), direction.method_10214(), direction.method_10215());

            // The counter keeps falling while the player-following branches run and may go
            // negative. The next wandering tick then retargets at once.
            this.wanderTick--;
        }
    }
}
