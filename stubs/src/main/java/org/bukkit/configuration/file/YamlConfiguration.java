// Stand-in for the Paper API's YamlConfiguration: SnakeYAML reads and writes the file as UTF-8, comments included.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.comments.CommentLine;
import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends ConfigurationSection {
  private static final LoaderOptions LOADER_OPTIONS = new LoaderOptions();
  private static final DumperOptions DUMPER_OPTIONS = new DumperOptions();
  private static final Constructor CONSTRUCTOR;
  private static final Yaml YAML;

  static {
    LOADER_OPTIONS.setProcessComments(true);
    DUMPER_OPTIONS.setProcessComments(true);
    DUMPER_OPTIONS.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    CONSTRUCTOR = new Constructor(LOADER_OPTIONS);
    YAML = new Yaml(CONSTRUCTOR, new Representer(DUMPER_OPTIONS), DUMPER_OPTIONS, LOADER_OPTIONS);
  }

  /**
   * A missing, empty or unreadable file gives an empty configuration.
   */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration configuration = new YamlConfiguration();
    try {
      if (YAML.compose(new StringReader(Files.readString(file.toPath()))) instanceof MappingNode node) {
        read(configuration, node);
      }
    } catch (IOException | YAMLException e) {
      // Left empty, as a real server does after logging it.
    }
    return configuration;
  }

  /**
   * Unlike Bukkit, which creates missing parent folders first, this throws IOException when the
   * folder is absent.
   */
  public void save(File file) throws IOException {
    try (Writer writer = Files.newBufferedWriter(file.toPath())) {
      if (!getKeys(false).isEmpty()) {
        YAML.serialize(write(this), writer);
      }
    }
  }

  private static void read(ConfigurationSection section, MappingNode node) {
    for (NodeTuple tuple : node.getValue()) {
      String key = String.valueOf(CONSTRUCTOR.construct(tuple.getKeyNode()));
      if (tuple.getValueNode() instanceof MappingNode child) {
        read(section.createSection(key), child);
      } else {
        section.set(key, CONSTRUCTOR.construct(tuple.getValueNode()));
      }
      section.setComments(key, text(tuple.getKeyNode().getBlockComments()));
      section.setInlineComments(key, text(tuple.getValueNode().getInLineComments()));
    }
  }

  private static MappingNode write(ConfigurationSection section) {
    List<NodeTuple> tuples = new ArrayList<>();
    section.getValues(false).forEach((key, value) -> {
      Node keyNode = YAML.represent(key);
      Node valueNode = value instanceof ConfigurationSection child ? write(child) : YAML.represent(value);
      keyNode.setBlockComments(lines(section.getComments(key), CommentType.BLOCK));
      valueNode.setInLineComments(lines(section.getInlineComments(key), CommentType.IN_LINE));
      tuples.add(new NodeTuple(keyNode, valueNode));
    });
    return new MappingNode(Tag.MAP, tuples, DumperOptions.FlowStyle.BLOCK);
  }

  private static List<String> text(List<CommentLine> lines) {
    return lines == null ? null : lines.stream()
      .filter(line -> line.getCommentType() != CommentType.BLANK_LINE)
      .map(line -> line.getValue().replaceFirst("^ ", ""))
      .toList();
  }

  private static List<CommentLine> lines(List<String> text, CommentType type) {
    return text == null ? null : text.stream().map(line -> new CommentLine(null, null, " " + line, type)).toList();
  }

  /**
   * Builds the value of one YAML node.
   */
  private static final class Constructor extends SafeConstructor {
    Constructor(LoaderOptions options) {
      super(options);
    }

    Object construct(Node node) {
      return constructObject(node);
    }
  }
}
