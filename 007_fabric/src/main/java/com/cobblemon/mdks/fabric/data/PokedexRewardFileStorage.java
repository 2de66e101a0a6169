package com.cobblemon.mdks.fabric.data;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.core.PokedexRewardService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2487;
import net.minecraft.class_2497;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Gerencia o carregamento e salvamento dos dados de recompensas da Pokédex
 * em um arquivo .nbt separado, armazenado na pasta data do mundo.
 */
public class PokedexRewardFileStorage {
    // Mapa em memória para armazenar o estado das recompensas dos jogadores.
    // A chave é o UUID do jogador, e o valor é um array de booleans indicando as recompensas coletadas.
    private static final Map<UUID, boolean[]> PLAYER_REWARDS = new ConcurrentHashMap<>();
    /**
     * This stays null until load runs, and save skips writing while it is null, so load must run
     * first.
     */
    private static File saveFile; // Arquivo onde os dados são persistidos

    /**
     * Carrega os dados de recompensas da Pokédex de um arquivo NBT.
     * Se o arquivo não existir, inicia com dados vazios.
     * @param server O servidor Minecraft.
     */
    public static void load(MinecraftServer server) {
        // Obtém o diretório raiz do mundo
        File worldDir = server.method_27050(class_5218.field_24188).toFile();
        // Define o diretório de dados para o mod dentro da pasta data do mundo
        File dataDir = new File(worldDir, "data" + File.separator + "mdks");
        // The directory is created even when no file exists yet, so a later save can place its
        // temp file here. The mkdirs result is not checked.
        if (!dataDir.exists()) {
            dataDir.mkdirs(); // Cria o diretório se não existir
        }

        // Define o caminho completo do arquivo de salvamento
        saveFile = new File(dataDir, "pokedex_rewards.nbt");

        // Limpa os dados existentes em memória antes de carregar
        PLAYER_REWARDS.clear();

        // Tenta carregar os dados do arquivo se ele existir
        if (saveFile.exists()) {
            // Usar try-with-resources para garantir que o FileInputStream seja fechado
            try (FileInputStream fis = new FileInputStream(saveFile)) {
                // Lê o NBT compound do arquivo
                class_2487 rootTag = class_2507.method_10629(fis, class_2505.method_53898());
                // Obtém a lista de jogadores do NBT
                class_2499 playersList = rootTag.method_10554("Players", 10); // 10 = TAG_Compound

                // Itera sobre cada jogador na lista
                for (int i = 0; i < playersList.size(); i++) {
                    class_2487 playerTag = playersList.method_10602(i);
                    // This reads the UUID in the form method_25927 writes in save. The "UUID",
                    // "CollectedRewards" and "Players" keys must stay identical in both methods.
                    UUID playerUuid = playerTag.method_25926("UUID"); // Obtém o UUID do jogador
                    class_2499 rewardsList = playerTag.method_10554("CollectedRewards", 3); // 3 = TAG_Int (1 para true, 0 para false)

                    // Arrays always have REWARD_PERCENTAGES.length entries. A saved list of any
                    // other length resets every flag for that player to uncollected instead of
                    // mapping by index.
                    boolean[] rewards = new boolean[PokedexRewardService.REWARD_PERCENTAGES.length];
                    // Garante que o tamanho do array de recompensas lido corresponda ao esperado
                    if (rewardsList.size() == PokedexRewardService.REWARD_PERCENTAGES.length) {
                        for (int j = 0; j < rewardsList.size(); j++) {
                            // Converte o valor int (1 ou 0) de volta para boolean
                            rewards[j] = rewardsList.method_10600(j) == 1;
                        }
                    } else {
                        AHMod.LOGGER.warn("PokedexRewardFileStorage: Loaded data for {} has incorrect reward array size ({} instead of {}). Initializing new array.", playerUuid, rewardsList.size(), PokedexRewardService.REWARD_PERCENTAGES.length);
                        // Se o tamanho for inconsistente, inicializa um novo array limpo
                        rewards = new boolean[PokedexRewardService.REWARD_PERCENTAGES.length];
                    }
                    // If the same UUID appears twice in the file, the later entry replaces the
                    // earlier one.
                    PLAYER_REWARDS.put(playerUuid, rewards); // Armazena os dados carregados
                }
                AHMod.LOGGER.info("Pokedex reward data loaded from {}", saveFile.getAbsolutePath());
            } catch (IOException e) {
                // Loga um erro se houver falha ao carregar o arquivo
                AHMod.LOGGER.error("Failed to load Pokedex reward data from {}: {}", saveFile.getAbsolutePath(), e.getMessage());
            }
        } else {
            // Loga se o arquivo não existe (iniciando fresh)
            AHMod.LOGGER.info("No Pokedex reward data file found at {}. Starting fresh.", saveFile.getAbsolutePath());
        }
    }

    /**
     * Salva os dados atuais de recompensas da Pokédex para um arquivo NBT.
     * Cria um novo arquivo para garantir que dados antigos sejam sobrescritos.
     */
    public static void save() {
        if (saveFile == null) {
            AHMod.LOGGER.warn("PokedexRewardFileStorage: Save file not initialized. Skipping save.");
            return;
        }

        // Cria o NBT compound principal
        class_2487 rootTag = new class_2487();
        // Cria a lista para armazenar dados de cada jogador
        class_2499 playersList = new class_2499();

        // Itera sobre os dados dos jogadores em memória
        for (Map.Entry<UUID, boolean[]> entry : PLAYER_REWARDS.entrySet()) {
            class_2487 playerTag = new class_2487(); // Cria um tag para um jogador
            playerTag.method_25927("UUID", entry.getKey()); // Armazena o UUID

            class_2499 rewardsList = new class_2499(); // Cria uma lista para as recompensas
            for (boolean b : entry.getValue()) {
                // Flags are stored as int 1 or 0, and load treats only 1 as true.
                rewardsList.add(class_2497.method_23247(b ? 1 : 0)); // Adiciona 1 para true, 0 para false
            }
            playerTag.method_10566("CollectedRewards", rewardsList); // Adiciona a lista de recompensas ao tag do jogador
            playersList.add(playerTag); // Adiciona o tag do jogador à lista geral
        }
        rootTag.method_10566("Players", playersList); // Adiciona a lista de jogadores ao root tag

        // Tenta salvar o NBT no arquivo
        try {
            // Cria um arquivo temporário para escrita atômica
            File tempFile = new File(saveFile.getAbsolutePath() + "_tmp");
            // The temp file is fully written and closed before the move, so a failure while
            // writing leaves the previous save file as it was.
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                class_2507.method_10634(rootTag, fos); // Escreve o NBT no arquivo temporário
            }
            // Substitui o arquivo original pelo temporário; lança IOException se falhar
            Files.move(tempFile.toPath(), saveFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            AHMod.LOGGER.info("Pokedex reward data saved to {}", saveFile.getAbsolutePath());
        } catch (IOException e) {
            // Loga um erro se o salvamento falhar
            AHMod.LOGGER.error("Failed to save Pokedex reward data to {}: {}", saveFile.getAbsolutePath(), e.getMessage());
        }
    }

    /**
     * Obtém o array de recompensas coletadas para um jogador específico.
     * Cria e inicializa um novo array se o jogador não tiver dados de recompensa existentes.
     * @param playerUuid UUID do jogador.
     * @return Array de booleans indicando quais recompensas foram coletadas.
     */
    public static boolean[] getPlayerRewards(UUID playerUuid) {
        // Tenta obter os dados existentes; se não houver, cria um novo array e o armazena.
        return PLAYER_REWARDS.computeIfAbsent(playerUuid, uuid -> {
            // computeIfAbsent also stores the new array, so merely reading an unknown player's
            // rewards adds an entry that the next save writes.
            AHMod.LOGGER.info("Creating new Pokedex reward data for player: {}", uuid);
            return new boolean[PokedexRewardService.REWARD_PERCENTAGES.length];
        });
    }

    /**
     * Marca uma recompensa específica como coletada para um jogador.
     * As alterações são mantidas em memória e serão salvas no próximo ciclo de salvamento.
     * @param playerUuid UUID do jogador.
     * @param index Índice da recompensa na lista REWARD_PERCENTAGES.
     * @param collected O status de coleta (true para coletada, false para não coletada).
     */
    public static void setPlayerRewardCollected(UUID playerUuid, int index, boolean collected) {
        // For an unknown player this creates and stores an all-false array first, even when the
        // index then turns out invalid.
        boolean[] rewards = getPlayerRewards(playerUuid); // Obtém o array de recompensas do jogador
        // Valida se o índice está dentro dos limites do array de recompensas
        if (index >= 0 && index < rewards.length) {
            // Apenas atualiza se o status for diferente
            if (rewards[index] != collected) {
                rewards[index] = collected;
                // A alteração é feita no array diretamente no mapa.
                // Não é necessário um put explícito, pois o array é um objeto referenciado pelo mapa
            }
        } else {
            AHMod.LOGGER.warn("PokedexRewardFileStorage: Attempted to set reward for invalid index {}", index);
        }
    }
}
