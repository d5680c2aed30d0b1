/*
 * Stand-in for the outside SDK: hands recognition on to the offline recogniser Sphinx-4
 * (net.sf.phat:sphinx4-core and sphinx4-data, with its US English acoustic model and dictionary)
 * with a JSGF grammar of the screen's vocabulary: one public rule whose alternatives are the
 * spoken phrases whose words the dictionary knows. The audio is 16-bit mono PCM, brought to the
 * model's 16 kHz by linear interpolation. Recognisers are kept per grammar.
 */
package com.jalnetec.ab.asr;

import edu.cmu.sphinx.api.Configuration;
import edu.cmu.sphinx.api.SpeechResult;
import edu.cmu.sphinx.api.StreamSpeechRecognizer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Recognizer {

    static final int MODEL_RATE = 16000;

    private static final String MODEL = "resource:/edu/cmu/sphinx/models/en-us/en-us";

    private static final String DICTIONARY_RESOURCE = "/edu/cmu/sphinx/models/en-us/cmudict-en-us.dict";

    private static final String GRAMMAR = "vocabulary";

    private static Set<String> dictionary;

    private static final Map<String, StreamSpeechRecognizer> RECOGNIZERS = new HashMap<String, StreamSpeechRecognizer>();

    private Recognizer() {
    }

    /**
     * The spoken phrases recognised in the audio, best first; empty when nothing matched.
     */
    static synchronized List<String> recognize(byte[] pcm, int sampleRate, List<String> phrases)
            throws IOException {
        List<String> known = new ArrayList<String>();
        Set<String> words = dictionary();
        for (String phrase : phrases) {
            boolean all = true;
            for (String word : phrase.split(" ")) {
                all &= words.contains(word);
            }
            if (all) {
                known.add(phrase);
            }
        }
        List<String> results = new ArrayList<String>();
        if (known.isEmpty()) {
            return results;
        }
        StreamSpeechRecognizer recognizer = recognizer(known);
        recognizer.startRecognition(new ByteArrayInputStream(resample(pcm, sampleRate)));
        StringBuilder best = new StringBuilder();
        List<String> alternatives = new ArrayList<String>();
        SpeechResult result;
        while ((result = recognizer.getResult()) != null) {
            String hypothesis = clean(result.getHypothesis());
            if (hypothesis.length() > 0) {
                best.append(best.length() > 0 ? " " : "").append(hypothesis);
                for (String alternative : result.getNbest(5)) {
                    alternatives.add(clean(alternative));
                }
            }
        }
        recognizer.stopRecognition();
        if (best.length() > 0) {
            results.add(best.toString());
            for (String alternative : alternatives) {
                if (alternative.length() > 0 && !results.contains(alternative) && known.contains(alternative)) {
                    results.add(alternative);
                }
            }
        }
        return results;
    }

    /**
     * 16-bit little-endian mono PCM at the model's rate.
     */
    static byte[] resample(byte[] pcm, int sampleRate) {
        if (sampleRate == MODEL_RATE || sampleRate <= 0) {
            return pcm;
        }
        int samples = pcm.length / 2;
        int out = (int) ((long) samples * MODEL_RATE / sampleRate);
        byte[] result = new byte[out * 2];
        for (int i = 0; i < out; i++) {
            double position = (double) i * sampleRate / MODEL_RATE;
            int j = (int) position;
            double fraction = position - j;
            int a = sample(pcm, Math.min(j, samples - 1));
            int b = sample(pcm, Math.min(j + 1, samples - 1));
            int value = (int) Math.round(a + (b - a) * fraction);
            result[2 * i] = (byte) value;
            result[2 * i + 1] = (byte) (value >> 8);
        }
        return result;
    }

    static int sample(byte[] pcm, int index) {
        return (short) ((pcm[2 * index] & 0xff) | (pcm[2 * index + 1] << 8));
    }

    private static String clean(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("<[^>]*>|\\[[^\\]]*\\]|\\([^)]*\\)", " ").trim().replaceAll(" +", " ");
    }

    private static StreamSpeechRecognizer recognizer(List<String> phrases) throws IOException {
        StringBuilder grammar = new StringBuilder("#JSGF V1.0;\ngrammar " + GRAMMAR + ";\npublic <phrase> = ");
        for (int i = 0; i < phrases.size(); i++) {
            grammar.append(i > 0 ? "\n    | " : "( ").append(phrases.get(i));
        }
        grammar.append(" );\n");
        String key = grammar.toString();
        StreamSpeechRecognizer recognizer = RECOGNIZERS.get(key);
        if (recognizer == null) {
            File folder = File.createTempFile("asr-grammar", "");
            folder.delete();
            folder.mkdirs();
            Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, GRAMMAR + ".gram")),
                    StandardCharsets.UTF_8);
            try {
                out.write(key);
            } finally {
                out.close();
            }
            Configuration configuration = new Configuration();
            configuration.setAcousticModelPath(MODEL);
            configuration.setDictionaryPath("resource:" + DICTIONARY_RESOURCE);
            configuration.setGrammarPath(folder.toURI().toString());
            configuration.setGrammarName(GRAMMAR);
            configuration.setUseGrammar(true);
            configuration.setSampleRate(MODEL_RATE);
            recognizer = new StreamSpeechRecognizer(configuration);
            RECOGNIZERS.put(key, recognizer);
        }
        return recognizer;
    }

    private static Set<String> dictionary() throws IOException {
        if (dictionary == null) {
            Set<String> words = new HashSet<String>();
            InputStream in = Recognizer.class.getResourceAsStream(DICTIONARY_RESOURCE);
            if (in == null) {
                throw new IOException("no recogniser dictionary " + DICTIONARY_RESOURCE);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    int space = line.indexOf(' ');
                    String word = space > 0 ? line.substring(0, space) : line;
                    int variant = word.indexOf('(');
                    words.add(variant > 0 ? word.substring(0, variant) : word);
                }
            } finally {
                reader.close();
            }
            dictionary = words;
        }
        return dictionary;
    }
}
