package it.fendanex.mycity.controllers.activities.jobs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.DetailActivity;
import it.fendanex.mycity.model.IndeedJob;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModulesManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Detail screen for one job passed as the "INDEED_JOB" extra. The description is downloaded from
 * the job's page and shown through the base detail layout.
 */
public class JobDetailActivity extends DetailActivity {

    IndeedJob indeedJob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, only the base setup runs and the screen stays empty.
        if(getIntent().getExtras()!=null) {
            if(getIntent().getExtras().containsKey("INDEED_JOB")) {
                appBarLayout.setBackground(myCityApplication.createGradientDrawable());
                initBackToolbar(customToolbar, getString(R.string.toolbar_title_jobs));
                indeedJob = (IndeedJob) getIntent().getExtras().getSerializable("INDEED_JOB");
                date.setText(indeedJob.formattedRelativeTime);
                date.setVisibility(View.VISIBLE);
                date.setTextColor(myCityApplication.PRIMARY_COLOR);
                headerImage.setVisibility(View.GONE);
                // The first pass shows title and company with an empty body, so the screen is
                // filled while the page downloads.
                super.initBaseContents(indeedJob.jobtitle, indeedJob.company, "");
                // Downloads off the main thread. onPostExecute then re-initialises the contents
                // with whatever was fetched.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... urls) {
                        String htmlString = "";
                        try {
                            // open a connection to the site
                            URL url;
                            HttpURLConnection urlConnection;

                            // If there is a redirection, then we'll change the URL and
                            // create a brand new URL connection that will be used to
                            // download the content of the HTML document...
                            url = new URL(indeedJob.url);
                            urlConnection = (HttpURLConnection) url.openConnection();
                            // Redirects are followed by hand. Each non-200 response is followed
                            // through its Location header with a fresh connection until a 200
                            // arrives.
                            urlConnection.setInstanceFollowRedirects(false);
                            int responseCode = urlConnection.getResponseCode();
                            while (responseCode != HttpURLConnection.HTTP_OK) {
                                String redirectURL = urlConnection.getHeaderField("Location");
                                urlConnection.disconnect();
                                // A relative Location is resolved against the URL that sent it.
                                url = new URL(url, redirectURL);
                                urlConnection = (HttpURLConnection) url.openConnection();
                                responseCode = urlConnection.getResponseCode();
                            }


                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                // creates a stream for getting the site bytes
                                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

                                // wraps a buffered reader on the input stream
                                BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
                                // readLine drops line breaks and they are not restored, so the
                                // lines are joined directly.
                                htmlString = "";
                                // feeds the string with the input stream
                                String line;
                                while ((line = r.readLine()) != null) {
                                    htmlString += line;
                                }


                                // closes the input stream reader
                                inputStream.close();
                                urlConnection.disconnect();
                            }

                            // parse the HTML string obtained thanks to Jsoup
                            Document doc = Jsoup.parse(htmlString);

                            // select the proper DIV containining the job content by searching all the divs with class attribute
                            Elements links = doc.select("div[class]");

                            // loop each DIV and return the outer HTML of the first one whose class is associated with the job content
                            for (Element element : links) {
                                // This is a substring match on the whole class attribute, so a div
                                // that has other classes besides the description class still
                                // matches. The first match in document order is returned.
                                if(element.attr("class").contains("jobsearch-JobComponent-description")) {
                                    return element.outerHtml();
                                }
                            }
                            // Returns an empty string when no description div exists. null is
                            // returned only after an exception.
                            return "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(String jobContent) {
                        // jobContent is the description HTML, "" or null, and each goes straight
                        // into the base contents.
                        JobDetailActivity.this.initBaseContents(indeedJob.jobtitle, indeedJob.company, jobContent);
                    }
                }.execute();
                ctaLayout.setVisibility(View.VISIBLE);
                ctaLabel.setText("CANDIDATI ADESSO");
                ctaLabel.setTextColor(myCityApplication.PRIMARY_COLOR);
                ctaLayout.getBackground().setTint(myCityApplication.PRIMARY_COLOR);
                ctaLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The call-to-action opens the job's own URL, the same one the description
                        // was fetched from.
                        ModulesManager.redirectUsingCustomTab(JobDetailActivity.this, indeedJob.url);
                    }
                });
                shareLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onContentDownloaded(Info info) {

    }

    @Override
    public void setupSpecificLabel(Info info) {

    }
}
